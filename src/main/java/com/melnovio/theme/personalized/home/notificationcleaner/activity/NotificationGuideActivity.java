/*
 * Walks the user through granting notification-listener access for a notification cleaner. Entry
 * points read from the EXTRA_START_FROM extra decide the path: some go straight to the system
 * listener settings, and the rest play a chained intro animation with a hint view. Opening
 * settings starts a handler that polls for access every second for up to two minutes. On a grant
 * it logs analytics and, for most entry points, relaunches this activity with an authorization
 * flag. onResume and onNewIntent then forward to NotificationBlockedActivity, and the fields
 * waitingForReturn, resumeCount and pendingOpenSuccess carry state between these callbacks.
 */
package com.melnovio.theme.personalized.home.notificationcleaner.activity;

import com.melnovio.theme.personalized.home.DisplayUtils;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.AppIconLoader;
import com.melnovio.theme.personalized.home.BaseViewActivity;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.FontManager;
import com.melnovio.theme.personalized.home.LauncherSettings;
import com.melnovio.theme.personalized.home.NotificationCleanerNotifier;
import com.melnovio.theme.personalized.home.NotificationCleanerUtils;
import com.melnovio.theme.personalized.home.NotificationGuideClickListener;
import com.melnovio.theme.personalized.home.PageTracker;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.EventDispatcher2;
import com.melnovio.theme.personalized.home.ToolbarStyler;
import com.melnovio.theme.personalized.home.ViewUtils2;
import com.melnovio.theme.personalized.home.badge.NotificationServiceV18;
import com.melnovio.theme.personalized.home.dialog.LauncherFloatWindowManager;
import com.melnovio.theme.personalized.home.notificationcleaner.data.NotificationCleanerProvider;
import com.melnovio.theme.personalized.home.notificationcleaner.views.AnimatedHorizontalIcons;
import com.melnovio.theme.personalized.home.notificationcleaner.views.AnimatedNotificationGroup;
import com.melnovio.theme.personalized.home.notificationcleaner.views.AnimatedNotificationHeader;
import com.melnovio.theme.personalized.home.notificationcleaner.views.AnimatedShield;

public class NotificationGuideActivity extends BaseViewActivity {
    /**
     * Entry-point tag from the launching intent, null when the intent or extra is absent. It picks
     * the analytics labels and is forwarded to NotificationBlockedActivity when non-empty.
     */
    public String startFrom;
    private boolean isGuideShowing;
    /**
     * Set only when onCreate sent the user straight to settings; onResume then uses resumeCount to
     * finish this activity when the user comes back.
     */
    private boolean waitingForReturn = false;
    /**
     * Set by openNotificationAccessSettings and cleared the first time onResume or onNewIntent
     * handles a grant, so the OpenSuccess event and the active-notification request happen once
     * per settings trip.
     */
    private boolean pendingOpenSuccess;
    /**
     * Counts resumes while waitingForReturn is set. The first resume after onCreate moves it from
     * 0 to 1, and the next resume, on return from settings, finishes the activity.
     */
    private int resumeCount = 0;

    ImageView topImage;
    LinearLayout layoutContainer;
    AnimatedHorizontalIcons horizontalIcons;
    AnimatedShield shield;
    AnimatedNotificationGroup notificationGroup;
    AnimatedNotificationHeader notificationHeader;

    private View contentView;
    private View guideContent;
    private View hintView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d2);

        final Intent intent = getIntent();
        // When the extra is missing, startFrom stays null; TextUtils.equals handles null, so a
        // null tag falls through to the intro animation branch.
        if (intent != null) {
            startFrom = intent.getStringExtra("EXTRA_START_FROM");
        }

        // Lets the root layout draw behind the status bar.
        findViewById(R.id.p8).setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        ViewUtils2.setMarginsRespectingRtl(findViewById(R.id.xn), 0, 0, 0, 0);
        contentView = findViewById(R.id.ou);
        guideContent = findViewById(R.id.xo);
        // On screens at or below 240 dpi, the guide content is shrunk to 90% in both directions.
        if (getResources().getDisplayMetrics().densityDpi <= 240) {
            guideContent.setScaleX(0.9f);
            guideContent.setScaleY(0.9f);
        }

        topImage = (ImageView) findViewById(R.id.xp);
        layoutContainer = (LinearLayout) findViewById(R.id.xq);
        horizontalIcons = (AnimatedHorizontalIcons) findViewById(R.id.xr);
        // The icons view is prepared before any startAnimation call, which happens at least 200 ms
        // later.
        horizontalIcons.prepare();
        shield = (AnimatedShield) findViewById(R.id.xu);
        notificationGroup = (AnimatedNotificationGroup) findViewById(R.id.xs);
        notificationHeader = (AnimatedNotificationHeader) findViewById(R.id.xt);
        hintView = findViewById(R.id.xv);
        findViewById(R.id.xx).setOnClickListener(
                new NotificationGuideClickListener(this));
        // A one-shot layout listener that removes itself before sizing, so the sizing runs only
        // once. Before API 16 the removal method had the older name.
        topImage.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            topImage.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        } else {
                            topImage.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                        }
                        // Sizes come from a fixed 230x452 dp image, not from the measured view. At
                        // density 2 that is 460x904 px, so the container is 432x678 px, offset
                        // 11.5 px sideways and 90.4 px down, and the shield is 138x271 px.
                        int topImageActualWidth = DisplayUtils.dpToPx(230);
                        int topImageActualHeight = DisplayUtils.dpToPx(452);
                        float layoutContainerWidth = topImageActualWidth * 0.94f;
                        float layoutContainerHeight = topImageActualHeight * 0.75f;

                        RelativeLayout.LayoutParams layoutContainerParams = new RelativeLayout.LayoutParams(
                                (int) layoutContainerWidth,
                                (int) layoutContainerHeight);
                        // The horizontal offset is negated in right-to-left layouts so the
                        // container shifts toward the layout's start side.
                        layoutContainer.setX((DisplayUtils2.isRtl() ? -1 : 1)
                                * (topImageActualWidth * 0.025f));
                        layoutContainer.setY(topImageActualHeight * 0.1f);
                        layoutContainer.setLayoutParams(layoutContainerParams);

                        RelativeLayout.LayoutParams shieldParams = (RelativeLayout.LayoutParams) shield
                                .getLayoutParams();
                        shieldParams.width = (int) (topImageActualWidth * 0.3f);
                        shieldParams.height = (int) (topImageActualHeight * 0.3f);
                        shield.setLayoutParams(shieldParams);
                    }
                });
        // Last step of the chain: when the header finishes, the group plays its finish animation,
        // and the icons follow 200 ms later.
        notificationHeader
                .setOnHeaderAnimationFinishListener(new AnimatedNotificationHeader.OnAnimationFinishListener() {
                    @Override
                    public void onAnimationFinish() {
                        notificationGroup.startFinishAnimation();
                        horizontalIcons.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                horizontalIcons.startFinishAnimation();
                            }
                        }, 200L);
                    }
                });
        // When the group reports its animation finished, the shield entrance starts 300 ms later,
        // posted on the activity handler.
        notificationGroup
                .setOnAnimationFinishListener(new AnimatedNotificationGroup.OnAnimationFinishListener() {

                    @Override
                    public void onAnimationFinish() {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                shield.startEntrance();
                            }
                        }, 300L);
                    }
                });
        // When the shield finishes, the header becomes visible and is handed to the group for the
        // header animation, which leads to the finish step above.
        shield.setOnAnimationFinishListener(new AnimatedShield.AnimationFinishListener() {
            @Override
            public void onFinish() {
                notificationHeader.setVisibility(View.VISIBLE);
                notificationGroup.startHeaderAnimation(notificationHeader);
            }
        });

        // These four entry points skip the intro and open settings only when access is missing or
        // the cleaner is disabled. Otherwise onResume forwards straight to
        // NotificationBlockedActivity.
        if (TextUtils.equals(startFrom, "NotificationBar")
                || TextUtils.equals(startFrom, "RESULT_PAGE_CARD")
                || TextUtils.equals(startFrom, "unread_message_desktop_tip")
                || TextUtils.equals(startFrom, "BoostTip")) {
            if (!NotificationCleanerUtils
                    .isNotificationAccessGranted(NotificationGuideActivity.this)
                    || !NotificationCleanerProvider.isEnabled()) {
                // The cleaner is enabled before access is granted, so once the user grants access,
                // the onResume check for access and enabled state passes.
                NotificationCleanerProvider.setEnabled(true);
                waitingForReturn = true;
                resumeCount = 0;
                openNotificationAccessSettings();
            }
        } else {
            // Any other entry point, including null, logs the guide view and starts the icons and
            // group animations 200 ms later, which kicks off the shield and header chain.
            Analytics.logEvent("NotificationCleaner_Guide_Show", new String[]{"type", startFrom});
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalIcons.startAnimation();
                    notificationGroup.startAnimation();
                }
            }, 200L);
            hintView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Window setup and the toolbar title with its font are applied once the window is attached.
     */
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LauncherSettings.setupWindow(this);
        ToolbarStyler.setToolbarTitle(
                this,
                this.getString(R.string.a0p),
                FontManager.getTypeface(FontManager.FontType.ROBOTO_MEDIUM));
    }

    protected void onResume() {
        super.onResume();
        // Example with waitingForReturn set: the resume right after onCreate makes resumeCount 1,
        // and the resume on return from settings finishes this activity.
        if (waitingForReturn) {
            if (resumeCount > 0) {
                finish();
            } else {
                resumeCount++;
            }
        } else {
            // When not waiting, any floating permission guide and tip overlay from a settings trip
            // are removed on the way back.
            LauncherFloatWindowManager.getInstance().removePermissionGuide(false);
            LauncherFloatWindowManager.getInstance().dismissTipView();
        }

        // This runs on every resume, including the first, so a user who already has access with
        // the cleaner enabled is forwarded and this activity finishes at once.
        if (NotificationCleanerUtils
                .isNotificationAccessGranted(NotificationGuideActivity.this)
                && NotificationCleanerProvider.isEnabled()) {
            NotificationCleanerNotifier.postCleanerNotification();
            if (pendingOpenSuccess) {
                Analytics.logEvent("NotificationCleaner_OpenSuccess", new String[]{"type", startFrom});
                pendingOpenSuccess = false;
                requestActiveNotifications();
            }
            // CLEAR_TOP with SINGLE_TOP reuses an existing NotificationBlockedActivity at the top
            // of its task instead of stacking a new one.
            Intent it = new Intent(NotificationGuideActivity.this, NotificationBlockedActivity.class);
            if (!TextUtils.isEmpty(startFrom)) {
                it.putExtra("EXTRA_START_FROM", startFrom);
            }
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(it);
            finish();

        }
    }

    protected void onStart() {
        super.onStart();
        // Paired with onPageEnd in onStop under the same page name.
        PageTracker.onPageStart("Clean");
    }

    protected void onStop() {
        super.onStop();
        PageTracker.onPageEnd("Clean");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent == null) return;
        boolean isAuthorizationSuccess = intent.getBooleanExtra("EXTRA_IS_AUTHORIZATION_SUCCESS", false);
        if (isAuthorizationSuccess) {
            if (pendingOpenSuccess) {
                Analytics.logEvent("NotificationCleaner_OpenSuccess", new String[]{"type", startFrom});
                requestActiveNotifications();
                pendingOpenSuccess = false;
            }
            Intent newBlockedActivity = new Intent(NotificationGuideActivity.this, NotificationBlockedActivity.class);
            if (!TextUtils.isEmpty(startFrom)) {
                newBlockedActivity.putExtra("EXTRA_START_FROM", startFrom);
            }
            newBlockedActivity.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
            startActivity(newBlockedActivity);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button closes the guide.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (isGuideShowing) {
            isGuideShowing = false;
        }
        // Clears both pending messages so polling does not continue after the activity is gone.
        handler.removeMessages(101);
        handler.removeMessages(100);
    }

    // Message 100 polls for notification access every second, message 101 stops the polling.
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100: {
                    if (!NotificationCleanerUtils
                            .isNotificationAccessGranted(NotificationGuideActivity.this)) {
                        sendEmptyMessageDelayed(
                                100,
                                1000);
                        break;
                    }

                    EventDispatcher2.getInstance().post(10009);
                    LauncherFloatWindowManager.getInstance().dismissTipView();
                    LauncherFloatWindowManager.getInstance().removePermissionGuide(false);
                    NotificationCleanerProvider.onAccessGranted();
                    // For the unread-message entry point, launcher settings are refreshed and
                    // there is no relaunch. Every other entry point logs a per-source label and
                    // relaunches this activity.
                    if (TextUtils.equals(startFrom, "unread_message_desktop_tip")) {
                        Analytics.logEvent("NotificationAccess_Grant_Success", new String[]{"type", "UnreadMessage"});
                        Analytics.logEvent("AuthorityPage_NotificationAccess_Grant_Success", true,
                                new String[]{"type", "MessageAlert_UnreadMessage"});
                        LauncherSettings.update(AppContext.getAppContext());
                    } else {
                        Analytics.logEvent("NotificationAccess_Grant_Success", new String[]{"type", "NotificationCleaner"});
                        if (TextUtils.equals(startFrom, "NotificationBar")) {
                            Analytics.logEvent("AuthorityPage_NotificationAccess_Grant_Success", true,
                                    new String[]{"type", "NotificationBar_NC"});
                        } else if (TextUtils.equals(startFrom, "LauncherSettings")) {
                            Analytics.logEvent("AuthorityPage_NotificationAccess_Grant_Success", true,
                                    new String[]{"type", "LauncherSetting_NC"});
                        } else if (TextUtils.equals(startFrom, "RESULT_PAGE_CARD")) {
                            Analytics.logEvent("AuthorityPage_NotificationAccess_Grant_Success", true,
                                    new String[]{"type", "ResultPage_NC_Card"});
                        } else {
                            Analytics.logEvent("AuthorityPage_NotificationAccess_Grant_Success", true, new String[]{"type", startFrom});
                        }
                        // The relaunch goes through the application context, which needs NEW_TASK.
                        // The EXTRA_IS_AUTHORIZATION_SUCCESS flag is read by onNewIntent.
                        Intent it = new Intent(AppContext.getAppContext(), NotificationGuideActivity.class);
                        it.putExtra("EXTRA_IS_AUTHORIZATION_SUCCESS", true);
                        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                        AppContext.getAppContext().startActivity(it);
                    }
                }
                break;
                case 101:
                    // Sent 120 s after settings open. After it, a grant is picked up only by the
                    // access check in onResume.
                    removeMessages(100);
                    break;
            }
        }
    };

    /**
     * Opens the system notification-listener settings and arms the polling. A failed launch is
     * swallowed, and then only the guide analytics and the floating guide are skipped.
     * pendingOpenSuccess and the polling are armed either way.
     */
    public void openNotificationAccessSettings() {
        isGuideShowing = true;
        boolean isOpenSuccess = false;

        try {
            Intent intent = new Intent(
                    "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            // NEW_TASK with CLEAR_TASK opens settings in a task of its own, cleared of earlier
            // activities.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            isOpenSuccess = true;
        } catch (Exception e) {
        }

        // The guide analytics and the full-screen floating guide need both API 18 or later and a
        // settings launch that did not throw.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                && isOpenSuccess) {
            if (TextUtils.equals(startFrom, "unread_message_desktop_tip")) {
                Analytics.logEvent("Authority_NotificationAccess_Guide_showed", new String[]{"type", "UnreadMessage"});
            } else {
                Analytics.logEvent("Authority_NotificationAccess_Guide_showed", new String[]{"type", "NotificationCleaner"});
            }
            if (TextUtils.equals(startFrom, "NotificationBar")) {
                Analytics.logEvent("AuthorityPage_NotificationAccess_Guide_Show", true,
                        new String[]{"type", "NotificationBar_NC"});
            } else if (TextUtils.equals(startFrom, "LauncherSettings")) {
                Analytics.logEvent("AuthorityPage_NotificationAccess_Guide_Show", true,
                        new String[]{"type", "LauncherSetting_NC"});
            } else if (TextUtils.equals(startFrom, "RESULT_PAGE_CARD")) {
                Analytics.logEvent("AuthorityPage_NotificationAccess_Guide_Show", true,
                        new String[]{"type", "ResultPage_NC_Card"});
            } else if (TextUtils.equals(startFrom, "unread_message_desktop_tip")) {
                Analytics.logEvent("AuthorityPage_NotificationAccess_Guide_Show", true,
                        new String[]{"type", "MessageAlert_UnreadMessage"});
            } else {
                Analytics.logEvent("AuthorityPage_NotificationAccess_Guide_Show", true,
                        new String[]{"type", startFrom});
            }
            LauncherFloatWindowManager.getInstance().showPermissionGuide(
                    AppContext.getAppContext(),
                    LauncherFloatWindowManager.PermissionGuideType.NOTIFICATION_CLEANER_ACCESS_FULL_SCREEN,
                    false);
        }
        // Marks that the next grant seen in onResume or onNewIntent should log OpenSuccess and
        // request active notifications.
        pendingOpenSuccess = true;
        // Pending messages are removed first, so a repeat call restarts the 1 s poll and the 120 s
        // deadline instead of running a second poll alongside the first.
        handler.removeMessages(100);
        handler.removeMessages(101);
        handler.sendEmptyMessageDelayed(
                100, 1000);
        handler.sendEmptyMessageDelayed(101, 120000);
        Analytics.logEvent("NotificationCleaner_AccessGuide_Show");
    }


    /**
     * Sends the active-notifications request as a broadcast. setPackage limits delivery to
     * receivers inside this app's own package.
     */
    public void requestActiveNotifications() {
        String packageName = NotificationServiceV18.TAG;
        Intent intent = new Intent("get_current_active_notifications");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }
}
