/*
 * Theme variant of the selling-point tip that opens the theme named by content on click. It shares
 * the clicked-theme pref with the 3D theme tip, so a click on either suppresses both.
 */
package com.melnovio.theme.personalized.home;

import android.app.Activity;

public final class ThemeSellingPoint extends SellingPointTip {

    @Override
    protected void onActivityClick(Activity activity) {
        super.onActivityClick(activity);
        ActivityLauncher.openTheme(content);
    }

    @Override
    protected boolean isFeatureClicked() {
        return PrefsManager.getInstance(AppContext.DEFAULT_PREFS).getBoolean("clicked_featuretheme", false);
    }

    @Override
    public GuideManager.GuideType getGuideType() {
        return GuideManager.GuideType.SELLING_POINT_THEME;
    }
}
