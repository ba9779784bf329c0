/*
 * Builds an alert that lets the user keep or disable the notification cleaner's ignore list. The
 * constructor inflates the layout, creates the dialog and wires both buttons. show() opens it only
 * while the hosting activity is alive and records it in a static list. Closing removes the dialog
 * from that list and posts "tip_dismiss" on the event bus. The context must be an Activity, and
 * the disable button also needs it to be a NotificationSettingActivity.
 */
package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.melnovio.theme.personalized.home.notificationcleaner.activity.NotificationSettingActivity;
import com.melnovio.theme.personalized.home.notificationcleaner.data.NotificationCleanerProvider;

import java.util.ArrayList;
import java.util.List;

public class IgnoreListDialog {

  private final static String TAG = IgnoreListDialog.class.getSimpleName();

  /**
   * Shared by all instances: show() adds to it, and the dismiss listener or dismiss() removes from
   * it.
   */
  private static List<Dialog> shownDialogs = new ArrayList<Dialog>();

  protected Activity activity;

  public IgnoreListDialog(Context context) {
    this(context, (byte) 0);
  }

  private IgnoreListDialog(Context context, byte ignored) {
    // A context that is not an Activity throws ClassCastException here.
    this.activity = (Activity) context;
    this.inflater = LayoutInflater.from(context);
    rootView = inflater.inflate(R.layout.ok, null);
    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.gd);
    builder.setView(rootView);
    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        String tag = TAG;
        // Uses the field rather than the listener argument; both refer to the same dialog.
        shownDialogs.remove(IgnoreListDialog.this.dialog);
        EventBus.post("tip_dismiss");
      }
    });
    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        String tag = TAG;
      }
    });
    this.dialog = builder.create();
    this.dialog.setOnShowListener(new DialogInterface.OnShowListener() {
      @Override
      public void onShow(DialogInterface dialog) {
        String tag = TAG;
      }
    });
    // Touches outside do not close it, so the buttons (or back) are needed to close it.
    this.dialog.setCanceledOnTouchOutside(false);
    // show() returns false until this flag is set, which happens only after the dialog exists.
    this.ready = true;
    int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.i9);
    // Elevation is applied only when the launcher setting enables it.
    if (LauncherSettings.elevationEnabled) {
      rootView.setElevation(dimensionPixelSize);
    }

    rootView.findViewById(R.id.i8);
    View keepButton = rootView.findViewById(R.id.b5b);
    View disableButton = rootView.findViewById(R.id.aka);

    // A layout without one of these buttons leaves that action unwired instead of failing.
    if (keepButton != null) {
      keepButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Analytics.logEvent("IgnoreLIst_Alert_Keep_Clicked");
          dismiss();
        }
      });
    }
    if (disableButton != null) {
      disableButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Casts the host activity, so this button works only inside NotificationSettingActivity.
          NotificationSettingActivity notificationActivity = ((NotificationSettingActivity) activity);
          if (notificationActivity.emptyView != null) {
            notificationActivity.emptyView.setVisibility(View.VISIBLE);
          }
          notificationActivity.adapter.notifyItemChanged(0);
          NotificationCleanerProvider.setIgnoreListEnabled(false);
          Analytics.logEvent("NotificationCleaner_Settings_Twitch", new String[]{"type", "Close"});
          Analytics.logEvent("IgnoreLIst_Alert_Disable_Clicked");
          // cancel() also dismisses, so the dismiss listener still removes the dialog and posts
          // the event.
          IgnoreListDialog.this.dialog.cancel();
        }
      });
    }

  }

  private final LayoutInflater inflater;

  protected final View rootView;

  private boolean ready;

  Dialog dialog;

  /**
   * Returns whether the dialog is successfully displayed
   */
  public final boolean show() {
    // Finishing or destroyed activities cannot host a window, so the call reports false.
    if (activity == null || activity.isFinishing() || StatusBarUtils.isActivityDestroyed(activity)) {
      return false;
    }
    if (ready) {
      // A failed show is logged, reported as false and never added to shownDialogs.
      try {
        dialog.show();
        shownDialogs.add(dialog);
      } catch (Exception e) {
        ErrorLogger.log(e);
        return false;
      }
      return true;
    }
    return false;
  }

  public final void dismiss() {
    // Skipped for a destroyed activity; the dismiss listener then does not run, so the dialog
    // is removed from shownDialogs here.
    if (!StatusBarUtils.isActivityDestroyed(activity)) {
      dialog.dismiss();
    } else {
      shownDialogs.remove(dialog);
    }
  }

}
