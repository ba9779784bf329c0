/*
 * Reports whether the cash center feature is available: true only when the
 * Application/CashCenter/Enabled config value reads true and the user has accepted data usage
 * consent.
 */
package com.melnovio.theme.personalized.home.ihs;

import android.support.annotation.Keep;

import com.melnovio.theme.personalized.home.AppConfig;
import com.melnovio.theme.personalized.home.DataUsageConsent;

public class CashCenterTest {

    @Keep
    public static boolean hasCashCenter() {
        new StringBuilder("config : ").append(AppConfig.readConfig(false, "Application", "CashCenter", "Enabled")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                .append(", ").append(DataUsageConsent.isAccepted()); //$NON-NLS-1$
        // Both checks must pass; without consent the result is false even when the config enables
        // the feature.
        if (AppConfig.readConfig(false, "Application", "CashCenter", "Enabled")  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                && DataUsageConsent.isAccepted()) {
            return true;
        } else {
            return false;
        }
    }
}
