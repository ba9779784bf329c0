/*
 * Welcome-flow screen that asks for phone-state and contacts access and then fades its content
 * away. onFinishInflate binds the views, attaches the two button click listeners and fills in the
 * permission text. setHost supplies the Activity that checkAndDismiss later passes to the
 * permission checks. checkAndDismiss logs which permissions were granted and starts the
 * incoming-call listeners when phone access is granted. It then pauses the registered
 * AnimationControl and releases it once the 533 ms content fade ends.
 */
package com.melnovio.theme.personalized.home.welcome;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravoria.call.receiver.IncomingCallReceiver;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.AnimationControl;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.Interpolators2;
import com.melnovio.theme.personalized.home.LauncherApplication;
import com.melnovio.theme.personalized.home.PermissionHelper;
import com.melnovio.theme.personalized.home.PermissionRequestClickListener;
import com.melnovio.theme.personalized.home.PermissionSkipClickListener;
import com.melnovio.theme.personalized.home.PrefsManager;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.AnimatorEndListener;
import com.melnovio.theme.personalized.home.WelcomeHost;
import com.melnovio.theme.personalized.home.WeatherViewEffects;

public class CommonRequestPermissionLayout extends RelativeLayout {
  TextView skipButton;
  private ImageView permissionIcon;
  private ImageView secondaryIcon;
  View contentView;
  private TextView confirmButton;

  public Activity activity;
  private AnimationControl dismissListener;
  /**
   * Easing used by the content fade in checkAndDismiss.
   */
  Interpolator interpolator = Interpolators2.create(0.29f, 0.14f, 0.89f, 0.53f);

  public CommonRequestPermissionLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Returns true only when both permissions are granted; either one missing gives false.
   */
  public static boolean hasRequiredPermissions(Context context) {
    boolean grantedPhone = PermissionHelper.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
        == PackageManager.PERMISSION_GRANTED;
    boolean grantedContacts = PermissionHelper.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
        == PackageManager.PERMISSION_GRANTED;
    boolean hasRequiredPermissions = grantedPhone && grantedContacts;
    return hasRequiredPermissions;
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    skipButton = (TextView) findViewById(R.id.kq);
    permissionIcon = (ImageView) findViewById(R.id.aue);
    secondaryIcon = (ImageView) findViewById(R.id.auo);
    contentView = findViewById(R.id.sg);
    confirmButton = (TextView) findViewById(R.id.au9);
    skipButton.setOnClickListener(new PermissionRequestClickListener(this));
    confirmButton.setOnClickListener(new PermissionSkipClickListener(this));

    TextView permissionText = (TextView) findViewById(R.id.aup);
    // This text view may be absent from the layout, in which case the step is skipped. When
    // present, format string a2h is filled with string bwu.
    if (permissionText != null) {
      permissionText
          .setText(String.format(getResources().getString(R.string.a2h),
              getResources().getString(R.string.bwu)));
    }

    // The GDPR state is refreshed only when none of the seven AppContext flags is set.
    if (!AppContext.isEmoji() && !AppContext.isChocolate()
        && !AppContext.isSp() && !AppContext.isCookie()
        && !AppContext.isLollipop() && !AppContext.isLive()
        && !AppContext.isAlwaysEnabled()) {
      LauncherApplication.updateGdprState();
    }
    new WeatherViewEffects(this).applyColorFilter();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Runs on every detach, so the startup retry flag is cleared whether or not access was
    // granted.
    PrefsManager.getInstance(AppContext.context)
        .putBoolean("PREF_KEY_REQUEST_PERMISSION_RETRY_IN_START_UP", false);
  }

  void setHost(WelcomeHost host) {
    // Casts the host's context to Activity, so a host not backed by an Activity throws
    // ClassCastException. Must be called before checkAndDismiss, which uses this activity.
    this.activity = (Activity) host.getContext();
  }

  void setOnDismissListener(AnimationControl listener) {
    this.dismissListener = listener;
  }

  public final void checkAndDismiss() {
    boolean grantedPhone = PermissionHelper.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
        == PackageManager.PERMISSION_GRANTED;
    boolean grantedContacts = PermissionHelper.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS)
        == PackageManager.PERMISSION_GRANTED;

    StringBuilder stringBuilder = new StringBuilder();
    // Only the phone branch sets this to false, and it decides whether a "+" goes before
    // "Contacts".
    boolean allDenied = true;
    if (grantedPhone) {
      allDenied = false;
      stringBuilder.append("Phone");
      Analytics.logEvent("PhoneAccess_Succeed", true, "Type",
          "Opening");
      // for AcbCall
      IncomingCallReceiver.CallStateListener.startListening();
      com.eltaria.assistant.receiver.IncomingCallReceiver.PhoneStateHandler.startListening();
    }
    if (grantedContacts) {
      if (!allDenied) {
        stringBuilder.append("+");
      }
      stringBuilder.append("Contacts");
      Analytics.logEvent("ContactsAccess_Succeed", true, "Type",
          "Opening");
    }
    // The logged Type is "Phone+Contacts", "Phone", "Contacts", or "0" when neither permission is
    // granted.
    if (stringBuilder.length() == 0) {
      stringBuilder.append("0");
    }
    Analytics.logEvent("Opening_Access_Check_1", true, "Type",
        stringBuilder.toString());

    // The listener is paused right away but released only in onAnimationEnd, after the 533 ms
    // fade.
    if (dismissListener != null) {
      dismissListener.pause();
    }
    // Cancelling first drops any content animation still running before the new fade is set up.
    contentView.animate().cancel();
    contentView.animate()
        .alpha(0)
        .setDuration(533)
        .setInterpolator(interpolator)
        .setListener(new AnimatorEndListener() {
          @Override
          public final void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            if (dismissListener != null) {
              dismissListener.release();
            }
          }
        })
        .start();
    skipButton.animate().cancel();
    // The skip button fades and slides 23 dp down over the same 533 ms, with no end listener of
    // its own.
    skipButton.animate().alpha(0).translationY(DisplayUtils2.dpToPx(23))
        .setDuration(533)
        .start();
  }
}
