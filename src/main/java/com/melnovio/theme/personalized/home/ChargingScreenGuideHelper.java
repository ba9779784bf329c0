package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The charging-screen opt-in popup on the desktop: offered once, on phones, while battery
 * protection is off; its button turns the charging screen on.
 */
public final class ChargingScreenGuideHelper {
    private final Activity activity;

    public ChargingScreenGuideHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean tryShow() {
        if (BatteryProtection.isEnabled() || !DeviceChecker.isFeatureGuideSupported()
                || PrefsManager.getInstance(AppContext.secondaryContext).getBoolean("pref_key_charging_screen_dialog_guide_shown", false)
                || activity.isFinishing()) {
            return false;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.charging_screen_guide_text)
                .setPositiveButton(R.string.charging_report_guide_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BatteryProtection.setEnabled(true);
                        Analytics.logEvent("Alert_LockerScreen_Ok_Clicked");
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        return true;
    }
}
