/*
 * Activity with no content of its own. When created, it shows the agree-style consent dialog
 * unless consent is already ACCEPTED. Accepting records consent, and declining leaves the state
 * unchanged.
 */
package com.melnovio.theme.personalized.home.desktop.gdpr;

import android.os.Bundle;

import com.melnovio.theme.personalized.home.BaseGdprActivity;
import com.melnovio.theme.personalized.home.ConfigReader;
import com.melnovio.theme.personalized.home.GdprConsentManager;

public class GdprEmptyActivity extends BaseGdprActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GdprConsentManager.ConsentState consentState = GdprConsentManager.getConsentState();
        // Every state other than ACCEPTED shows the dialog.
        if (consentState != GdprConsentManager.ConsentState.ACCEPTED) {
            // The policy link passed in is the value ConfigReader returns for
            // Application/PrivacyPolicyURL.
            GdprConsentManager.showConsentDialog(this, GdprConsentManager.DialogStyle.AGREE_STYLE,
                    ConfigReader.getString("", new String[]{"Application", "PrivacyPolicyURL"}),
                    new GdprConsentManager.ConsentCallback() {
                @Override
                public final void onAccept() {
                    GdprConsentManager.setGranted(true);
                }

                // Declining changes no stored state.
                @Override
                public final void onDecline() {
                }
            });
        }
    }
}
