/*
 * Settings screen with two toggle rows: the first switch turns the call assistant on or off and
 * the second the SMS assistant. Each toggle saves its setting and enables or disables that
 * feature's ad placement. A placement stays enabled while the other, still-enabled feature uses
 * the same placement name. Tapping a row forwards to its switch, so both paths run
 * onCheckedChanged. Turning on the second switch while location is off opens the message center
 * guide.
 */
package com.melnovio.theme.personalized.home.screenflash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;

import com.calbefen.notification.NotificationMessageAlertActivity;
import com.melnovio.theme.personalized.home.AppComponents;
import com.melnovio.theme.personalized.home.SharedPrefsHelper;
import com.melnovio.theme.personalized.home.BaseSettingsActivity;
import com.melnovio.theme.personalized.home.CallAssistantSettings;
import com.melnovio.theme.personalized.home.CallFinishedAlertView;
import com.melnovio.theme.personalized.home.ExpressAdManager;
import com.melnovio.theme.personalized.home.LocationSettingsLauncher;
import com.melnovio.theme.personalized.home.NotificationHandler;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.ScreenFlashPrefs;
import com.melnovio.theme.personalized.home.SmsAssistant;

public class CallSMSAssistantActivity extends BaseSettingsActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private View smsRow;
    private SwitchCompat smsSwitch;
    private View notificationRow;
    private SwitchCompat notificationSwitch;
    /**
     * Ad placement sources read in onCreate. Their names are compared to decide whether a
     * placement is shared by the two features.
     */
    private NotificationMessageAlertActivity.FeatureConfig notificationSource;
    private CallFinishedAlertView.AdPlacement smsSource;

    @Override
    protected final int getLayoutResId() {
        return R.layout.br;
    }

    @Override
    protected final int getTitleResId() {
        return R.string.ec;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        smsRow = findViewById(R.id.q0);
        smsSwitch = (SwitchCompat) findViewById(R.id.q2);
        notificationRow = findViewById(R.id.q3);
        notificationSwitch = (SwitchCompat) findViewById(R.id.q5);
        // The switches are set before any listener is attached, so restoring saved state here does
        // not fire onCheckedChanged or touch ad placements.
        smsSwitch.setChecked(CallAssistantSettings.isEnabled());
        notificationSwitch.setChecked(SmsAssistant.isSmsAssistantEnabled());
        smsRow.setOnClickListener(this);
        smsSwitch.setOnCheckedChangeListener(this);
        notificationRow.setOnClickListener(this);
        notificationSwitch.setOnCheckedChangeListener(this);
        // onCheckedChanged reads both sources. They are filled before onCreate returns, which is
        // before any user toggle can be delivered.
        smsSource = AppComponents.getInstance().getCallSettings().getAdPlacement();
        notificationSource = NotificationHandler.getInstance().getSettings().getFeatureConfig();
    }

    @Override
    public void onClick(View v) {
        if (v == smsRow) {
            // performClick toggles the switch, which fires onCheckedChanged exactly as a direct
            // tap on the switch would.
            smsSwitch.performClick();
        } else if (v == notificationRow) {
            notificationSwitch.performClick();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean checked) {
        if (view == smsSwitch) {
            CallAssistantSettings.setEnabled(checked);
            String placement = smsSource.getName();
            // Example: both placement names are "X" and the SMS assistant is on. Turning this
            // switch off skips disablePlacements, so "X" stays active for the other feature. If
            // the names differ, or the SMS assistant is off, the placement is disabled.
            if (checked) {
                ExpressAdManager.getInstance().enablePlacements(placement);
            } else if (!smsSource.getName().equals(notificationSource.getAdPlacement())
                    || !SmsAssistant.isSmsAssistantEnabled()) {
                // Only disable a shared placement when the other feature no longer uses it
                ExpressAdManager.getInstance().disablePlacements(new String[]{placement});
            }
        } else if (view == notificationSwitch) {
            SmsAssistant.setSmsAssistantEnabled(checked);
            // The guide opens only when enabling, and only if LocationSettingsLauncher reports
            // location off. Passing zero animations suppresses the transition.
            if (checked && !LocationSettingsLauncher.isLocationEnabled()) {
                startActivity(new Intent(this, MessageCenterGuideActivity.class));
                overridePendingTransition(0, 0);
            }

            String placement = notificationSource.getAdPlacement();
            // Mirrors the first switch's branch, with the call assistant's enabled state standing
            // as the other feature.
            if (checked) {
                ExpressAdManager.getInstance().enablePlacements(placement);
            } else if (!smsSource.getName().equals(notificationSource.getAdPlacement())
                    || !CallAssistantSettings.isEnabled()) {
                ExpressAdManager.getInstance().disablePlacements(new String[]{notificationSource.getAdPlacement()});
            }
        }

        // The opened mark is written on the first toggle of either switch, while the key is still
        // absent, and skipped afterwards.
        if (!SharedPrefsHelper.getInstance().contains("prefs_is_module_opened_before")) {
            ScreenFlashPrefs.markModuleOpened();
        }
    }

}
