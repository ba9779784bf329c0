/*
 * Dialog-style activity that sends the user to a system settings screen chosen by the "START_TO"
 * extra and closes when that screen returns a result. For its whole life it listens for
 * ACTION_CLOSE_SYSTEM_DIALOGS, registering in onCreate and unregistering in onDestroy, and passes
 * each such intent to a SystemDialogReceiver. First launch and relaunch both go through
 * handleStartIntent, while onActivityResult clears the floating tip and permission guide before
 * finishing.
 */
package com.melnovio.theme.personalized.home.ihs;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;

import com.melnovio.theme.personalized.home.BaseDialogActivity;
import com.melnovio.theme.personalized.home.ActivityLauncher;
import com.melnovio.theme.personalized.home.FeatureFlags6;
import com.melnovio.theme.personalized.home.FloatWindowRefreshRunnable;
import com.melnovio.theme.personalized.home.IntentHandler;
import com.melnovio.theme.personalized.home.ReceiverRegistry;
import com.melnovio.theme.personalized.home.SystemDialogReceiver;
import com.melnovio.theme.personalized.home.badge.NotificationServiceV18;
import com.melnovio.theme.personalized.home.dialog.LauncherFloatWindowManager;

public class SettingLauncherPadActivity extends BaseDialogActivity {

    private static final String TAG = SettingLauncherPadActivity.class.getSimpleName();
    /**
     * Held as a field so the same instance given to ReceiverRegistry.register can be passed to
     * unregister in onDestroy.
     */
    private IntentHandler receiver = new IntentHandler() {

        private SystemDialogReceiver handler = new SystemDialogReceiver();

        @Override
        public final void handleIntent(final Context context, final Intent intent) {
            // The same shared runnable fills all five callback slots, so each outcome leads to the
            // same float window refresh.
            handler.handleCloseSystemDialogs(intent, FloatWindowRefreshRunnable.INSTANCE, FloatWindowRefreshRunnable.INSTANCE, FloatWindowRefreshRunnable.INSTANCE,
                    FloatWindowRefreshRunnable.INSTANCE, FloatWindowRefreshRunnable.INSTANCE);
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReceiverRegistry.register(this, receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        // Passing null makes handleStartIntent fall back to getIntent(), the intent that created
        // this activity.
        handleStartIntent(null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is passed directly because getIntent() keeps returning the original one
        // unless setIntent is called.
        handleStartIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ReceiverRegistry.unregister(this, receiver);
    }

    /**
     * Ignores requestCode and resultCode, so any returning settings screen tears down the overlay
     * and closes the activity.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        LauncherFloatWindowManager.getInstance().dismissTipView();
        LauncherFloatWindowManager.getInstance().removePermissionGuide(false);
        finish();
    }

    private void handleStartIntent(Intent launcher) {
        if (launcher == null) {
            launcher = getIntent();
        }

        if (launcher != null) {
            Intent intent;
            // A missing extra defaults to 1, the notification listener settings; values other than
            // 1 to 3 do nothing and leave the activity open.
            switch (launcher.getIntExtra("START_TO", 1)) {
                case 1:
                    // With the flag off, case 1 launches nothing and the activity stays open.
                    if (FeatureFlags6.notificationBadgeEnabled) {
                        NotificationServiceV18.openListenerSettings(this);
                    }
                    break;
                case 2:
                    intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                    // Request code 1 routes the result back to onActivityResult, which finishes
                    // the activity.
                    ActivityLauncher.launch(this, intent, 1);
                    break;
                case 3:
                    LauncherFloatWindowManager.getInstance().dismissTipView();
                    finish();
                    break;
            }
        }
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, SettingLauncherPadActivity.class);
        // NEW_TASK lets callers start this from a Context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("START_TO", 1);
        context.startActivity(intent);
    }
}
