/*
 * Settings screen with a consent switch, initially checked when the stored consent state is
 * ACCEPTED. Tapping the row while the switch is on opens a confirmation dialog with dismiss and
 * decline callbacks. Tapping it while the switch is off clicks the switch, and the checked change
 * then records consent. Open dialogs are dismissed on destroy.
 */
package com.melnovio.theme.personalized.home.desktop.gdpr;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;

import com.melnovio.theme.personalized.home.BaseSettingsActivity;
import com.melnovio.theme.personalized.home.ConfirmDialog;
import com.melnovio.theme.personalized.home.DataUsageSettingsDeclineCallback;
import com.melnovio.theme.personalized.home.DataUsageSettingsDismissCallback;
import com.melnovio.theme.personalized.home.GdprConsentManager;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.RestartProgressDialog;

public class DataUsageSettingsActivity extends BaseSettingsActivity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private View settingsRow;
    public ConfirmDialog consentDialog;
    public RestartProgressDialog revokeDialog;
    public SwitchCompat consentSwitch;

    @Override
    protected final int getTitleResId() {
        return R.string.tg;
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.c4;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        consentSwitch = (SwitchCompat) findViewById(R.id.sn);
        consentSwitch.setOnCheckedChangeListener(this);
        // The listener is registered first, so starting checked fires onCheckedChanged(true) and
        // records consent again.
        consentSwitch.setChecked(GdprConsentManager.getConsentState()
                == GdprConsentManager.ConsentState.ACCEPTED);

        settingsRow = findViewById(R.id.sm);
        settingsRow.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (consentDialog != null) {
            consentDialog.dismiss();
        }
        // The revoke dialog is dismissed and cleared only when the activity is not finishing.
        if (revokeDialog != null && !isFinishing()) {
            revokeDialog.dismissAllowingStateLoss();
            revokeDialog = null;
        }
    }

    /**
     * Ends the whole process with exit status 0.
     */
    public static final void exitApp() {
        System.exit(0);
    }

    @Override
    public void onClick(View v) {
        if (v == settingsRow) {
            if (consentSwitch.isChecked()) {
                // The dialog and its two callbacks are created once and reused on later taps.
                if (consentDialog == null) {
                    consentDialog = new ConfirmDialog(DataUsageSettingsActivity.this);
                    consentDialog.positiveCallback = new DataUsageSettingsDismissCallback(this);
                    consentDialog.negativeCallback = new DataUsageSettingsDeclineCallback(this);
                }
                consentDialog.show();
            } else {
                // Toggling the switch on through a click fires onCheckedChanged with true.
                consentSwitch.performClick();
            }
        }
    }

    /**
     * Only a change to checked does anything here; unchecking records nothing in this listener.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == consentSwitch) {
            if (isChecked) {
                GdprConsentManager.setGranted(true);
            }
        }
    }
}
