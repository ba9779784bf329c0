/*
 * Guide screen opened from the assistant settings that counts how often it has been shown and logs
 * that count. Its buttons are handled by separate settings and dismiss listeners. Two static
 * helpers serve other callers. One logs grant events when the overlay permission checker reports
 * access granted. The other tries to launch a settings pad activity; if that launch succeeds on
 * API 18 or later, it logs guide events and shows a full-screen permission guide window.
 */
package com.melnovio.theme.personalized.home.screenflash;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;

import com.melnovio.theme.personalized.home.SharedPrefsHelper;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.GuideDismissClickListener;
import com.melnovio.theme.personalized.home.GuideSettingsClickListener;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.OverlayPermissionChecker;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.dialog.LauncherFloatWindowManager;
import com.melnovio.theme.personalized.home.ihs.SettingLauncherPadActivity;

public class MessageCenterGuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cx);
        // Translucent status and navigation flags need API 19 (KITKAT) or later, so older devices
        // keep their normal bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        Button settings = (Button) findViewById(R.id.n1);
        settings.setOnClickListener(new GuideSettingsClickListener(this));
        findViewById(R.id.x5).setOnClickListener(new GuideDismissClickListener(this));
        // The show count persists across launches. It is read, incremented and written back on
        // every call of onCreate.
        int showTimes = SharedPrefsHelper.getInstance().getInt("MESSAGE_CENTER_GUIDE_SHOW_TIMES", 0);
        SharedPrefsHelper preferences = SharedPrefsHelper.getInstance();
        int newShowTimes = showTimes + 1;
        preferences.putInt("MESSAGE_CENTER_GUIDE_SHOW_TIMES", newShowTimes);
        // Counts above 9 share one bucket: the 3rd showing logs "3", the 12th logs "9+".
        Analytics.logEvent("Settings_SMS_Assistant_NotificationAccess_Guide_Shown",
                new String[]{"order", newShowTimes <= 9 ? "" + newShowTimes : "9+"});
        Analytics.logEvent("WhatsAppFB_Guide_Show",
                new String[]{"type", "LauncherSettings"});
    }

    /**
     * Logs nothing unless the overlay permission checker reports granted. Otherwise it sends three
     * events together, the last with an extra boolean argument.
     */
    public static final void reportAccessGranted() {
        if (OverlayPermissionChecker.isGranted()) {
            Analytics.logEvent("Settings_SMS_Assistant_NotificationAccess_Gained");
            Analytics.logEvent("NotificationAccess_Grant_Success",
                    new String[]{"type", "WhatsApp"});
            Analytics.logEvent("AuthorityPage_NotificationAccess_Grant_Success", true,
                    new String[]{"type", "WhatsApp"});
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Zero enter and exit animations make the screen vanish without a transition when it
        // pauses.
        overridePendingTransition(0, 0);
    }

    /**
     * Any exception from the launch is swallowed and leaves launched false, which skips the events
     * and the float window.
     */
    public static void showAccessGuide() {
        boolean launched = false;
        try {
            SettingLauncherPadActivity.launch(AppContext.getAppContext());
            launched = true;
        } catch (Exception e) {
            // Ignore
        }
        // Both conditions are required: API 18 or later, and a launch that did not throw.
        if (Build.VERSION.SDK_INT >= 18 && launched) {
            Analytics.logEvent("Authority_NotificationAccess_Guide_showed",
                    new String[]{"type", "WhatsApp"});
            Analytics.logEvent("AuthorityPage_NotificationAccess_Guide_Show", true,
                    new String[]{"type", "WhatsApp"});
            LauncherFloatWindowManager.getInstance()
                    .showPermissionGuide(AppContext.getAppContext(), LauncherFloatWindowManager.PermissionGuideType.NOTIFICATION_CLEANER_ACCESS_FULL_SCREEN, false);
        }
    }

}
