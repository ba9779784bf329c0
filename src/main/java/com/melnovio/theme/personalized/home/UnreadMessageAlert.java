/*
 * Builds the alert that asks the user to allow unread-message access. bindContent stores an
 * action, and a positive click runs it. The action checks permissions and requests SMS and
 * call-log access when they are missing, showing a toast for each result. It opens the
 * notification guide only when notification access is still ungranted. onShow applies window flags
 * and logs a view event, and getPicture caches its drawable.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.melnovio.theme.personalized.home.notificationcleaner.activity.NotificationGuideActivity;

public final class UnreadMessageAlert extends BaseAlertView {

	private Runnable pendingAction;

	UnreadMessageAlert(Context context) {
		super(context);
	}

	@Override protected int getViewType() {
		return 0;
	}

	@Override protected int getButtonLayout() {
		return 1;
	}

	@Override protected TextStyle getTitleStyle() {
		return null;
	}

	@Override protected TextStyle getMessageStyle() {
    return new TextStyle(AppContext.getAppContext().getResources().getString(R.string.lq)   , Color.parseColor("#454545"), 1.0F);
	}

	@Override
	protected ButtonStyle getPositiveButton() {
    return new ButtonStyle(AppContext.getAppContext().getResources().getColor(R.color.lz), Color.parseColor("#FFFFFF"),
            AppContext.getAppContext().getResources().getString(R.string.a8v), (int) AppContext.getAppContext().getResources().getDimension(R.dimen.hg));
	}

	@Override
	protected Drawable getIconDrawable() {
		return ContextCompat.getDrawable(context, R.drawable.arq);
	}

	@Override
	protected void onShow() {
		super.onShow();
    LauncherSettings.applyWindowFlags(activity.getWindow());
    Analytics.logEvent("Alert_UnreadMessage_Viewed");
	}

	@Override protected void bindContent(View view) {
		// The action is created during binding, so a click before binding finds pendingAction null
		// and does nothing.
		pendingAction = new Runnable() {
      @Override
      public void run() {
        // The start time is kept so the analytics event can report how long the permission flow
        // took.
        long leftMills = System.currentTimeMillis();
        if (AppUtils.hasPermission(UnreadMessageAlert.getContext())) {
          startNotificationGuide();
        } else {
          // Both permissions are requested in turn, and each result is toasted. The guide opens
          // only if both succeed.
          boolean smsPermission = AppUtils.requestSmsPermission(true);
          ToastUtils.showToast(smsPermission ? R.string.a11 : R.string.a12, 0);
          boolean callPermission = AppUtils.requestCallLogPermission(true);
          AppUtils.resetPermissionState();
          ToastUtils.showToast(callPermission ? R.string.a11 : R.string.a12, 0);
          if (smsPermission && callPermission) {
            startNotificationGuide();
          }
        }
        // A flow that takes under 2000 ms is reported as "No Permission", and a longer one as
        // "Permission". type2 joins brand and model, for example "brand,model".
        Analytics.logEvent("Alert_UnreadMessage_OK_BtnClicked",
                "type1", System.currentTimeMillis() - leftMills < 2000 ?  "No Permission" : "Permission",
                "type2", Build.BRAND + "," + Build.MODEL);
      }

      private static void startNotificationGuide() {
        // If notification access is already granted, no guide is launched. The extra marks this
        // alert as the source.
        if (!NotificationCleanerUtils.isNotificationAccessGranted(getContext())) {
          Intent intent = new Intent(getContext(), NotificationGuideActivity.class);
          intent.putExtra("EXTRA_START_FROM", "unread_message_desktop_tip");
          intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
          ActivityLauncher.startActivity(getContext(), intent);
          Analytics.logEvent("UnreadMessage_Guide_Click", new String[]{"type", "Message_Alert"});
        }
      }
    };
		super.bindContent(view);
	}

	@Override
	protected void onPositiveClick(View view) {
		super.onPositiveClick(view);
		if (pendingAction != null) {
			pendingAction.run();
    }
	}

	@Override
  protected void onDismissed() {

  }

  @Override
  protected Drawable getPicture() {
    // The drawable is loaded on the first call and reused afterwards.
    if (cachedIcon == null)
      cachedIcon = ContextCompat.getDrawable (context, R.drawable.a3t);
    return cachedIcon;
  }
}
