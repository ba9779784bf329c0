package com.melnovio.theme.personalized.home;

import android.os.Build;

/**
 * Build-time switches the launcher reads: widget placeholders float on an elevation where the
 * system draws one, and Huawei devices may read their high-version ad setting.
 */
public final class FeatureFlags {
    public static final boolean useElevation = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    public static final boolean huaweiAdEnabled = true;

    private FeatureFlags() {
    }
}
