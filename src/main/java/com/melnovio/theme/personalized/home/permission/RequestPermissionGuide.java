/*
 * A dialog activity guiding the user to grant notification access. It chooses its view state from
 * the "type" extra and polls for access through a handler. When access is found in the
 * unread-message badge flow, it logs success events, clears the launcher's float window guide and
 * tip, and launches itself again in "Notification-re" mode. On restart it finishes if access is
 * granted, and destroy cancels any pending polling messages.
 */
package com.melnovio.theme.personalized.home.permission;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.BaseDialogActivity;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.DrawableFactory2;
import com.melnovio.theme.personalized.home.GuideAnimationStarter;
import com.melnovio.theme.personalized.home.LocationSettingsLauncher;
import com.melnovio.theme.personalized.home.ThreadUtils;
import com.melnovio.theme.personalized.home.NotificationAccessGuideClickListener;
import com.melnovio.theme.personalized.home.NotificationCleanerUtils;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.RequestGuideCloseListener;
import com.melnovio.theme.personalized.home.dialog.LauncherFloatWindowManager;

public class RequestPermissionGuide extends BaseDialogActivity {
    public TextView actionButton;
    public LottieAnimationView animationView;
    private View guideView;
    private RelativeLayout contentLayout;
    private View maskView;

    /**
     * Origin read from EXTRA_START_FROM; only the badge origin enters the success branch of the
     * handler.
     */
    private String startFrom;
    private boolean pendingCheck = false;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    if (!NotificationCleanerUtils.isNotificationAccessGranted(RequestPermissionGuide.this)) {
                        sendEmptyMessageDelayed(100, 1000);
                        return;
                    }

                    // The new copy keeps the same origin but has type "Notification-re", so it
                    // skips the first-show events and schedules GuideAnimationStarter on resume.
                    if (TextUtils.equals(startFrom, "unread_message_desktop_badge")) {
                        Analytics.logEvent("NotificationAccess_Grant_Success", "type", "UnreadMessageBadge");
                        Analytics.logEvent("AuthorityPage_NotificationAccess_Grant_Success", true, "type", "Badge_UnreadMessage");
                        Analytics.logEvent("Badge_NotificationAccess_Succeed", true);
                        LauncherFloatWindowManager.getInstance().dismissTipView();
                        LauncherFloatWindowManager.getInstance().removePermissionGuide(false);
                        Intent intent = new Intent(RequestPermissionGuide.this, RequestPermissionGuide.class);
                        intent.putExtra("type", "Notification-re");
                        intent.putExtra("EXTRA_START_FROM", "unread_message_desktop_badge");
                        startActivity(intent);
                    }
                    // Polling ends here because no further 100 is posted once access is granted.
                    break;
                case 101:
                    removeMessages(100);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d5);

        String type = getIntent().getStringExtra("type");
        startFrom = getIntent().getStringExtra("EXTRA_START_FROM");
        ImageView closeButton = (ImageView) findViewById(R.id.yd);
        actionButton = (TextView) findViewById(R.id.yb);
        contentLayout = (RelativeLayout) findViewById(R.id.y8);
        maskView = findViewById(R.id.y9);
        animationView = (LottieAnimationView) findViewById(R.id.yc);
        guideView = findViewById(R.id.y1);
        actionButton.setBackground(DrawableFactory2.createRippleDrawable(Color.parseColor("#448AFF"), DisplayUtils2.dpToPx(6.0f), true));
        actionButton.setOnClickListener(new NotificationAccessGuideClickListener(this));
        // Waits until the content is measured so the mask can match its height, then removes
        // itself so later layouts leave the mask alone.
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams layoutParams = maskView.getLayoutParams();
                layoutParams.height = contentLayout.getMeasuredHeight();
                maskView.setLayoutParams(layoutParams);
                contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        closeButton.setOnClickListener(new RequestGuideCloseListener(this));

        // Types other than these two leave the guide, animation and button views as the layout
        // defines them.
        switch (type) {
            case "Notification":
                showGuide(false);
                break;
            case "Notification-re":
                showGuide(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (NotificationCleanerUtils.isNotificationAccessGranted(this)) {
            finish();
        } else {
            LocationSettingsLauncher.openLocationSettings();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the "Notification-re" mode schedules its animation starter, 200 ms after each
        // resume.
        if ("Notification-re".equals(getIntent().getStringExtra("type"))) {
            ThreadUtils.postDelayed(new GuideAnimationStarter(this), 200);
        }
        LauncherFloatWindowManager.getInstance().removePermissionGuide(false);
        LauncherFloatWindowManager.getInstance().dismissTipView();
    }

    @Override
    public void finish() {
        super.finish();
        // Uses R.anim.s as the exit animation for this screen and no enter animation for the
        // screen it returns to.
        overridePendingTransition(0, R.anim.s);
    }

    /**
     * re is true for the "Notification-re" mode; the show events are logged only when re is false.
     * Both modes show the guide and the button and hide the Lottie view.
     */
    private void showGuide(boolean re) {
        if (!re) {
            Analytics.logEvent("UnreadMessage_Guide_Show",true, "type", "Badge");
            Analytics.logEvent("Badge_AccessPage_NA_Showed",true);
        }
        guideView.setVisibility(View.VISIBLE);
        animationView.setVisibility(View.GONE);
        actionButton.setVisibility(View.VISIBLE);
    }

    /**
     * Static entry point that asks the float window manager for its full-screen notification
     * cleaner guide, passing the application context.
     */
    public static final void requestNotificationAccess() {
        LauncherFloatWindowManager.getInstance().showPermissionGuide(AppContext.getAppContext(),
                LauncherFloatWindowManager.PermissionGuideType.NOTIFICATION_CLEANER_ACCESS_FULL_SCREEN, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears queued cancel and polling messages so the handler cannot check access or start an
        // activity after this one is destroyed.
        handler.removeMessages(101);
        handler.removeMessages(100);
    }
}
