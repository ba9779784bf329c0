/*
 * Live wallpaper variant of the selling-point tip: a click parses content into wallpaper info and
 * opens its preview. It shares the clicked-wallpaper pref with the 3D wallpaper tip, so a click on
 * either feature suppresses both.
 */
package com.melnovio.theme.personalized.home;

import android.app.Activity;

import com.melnovio.theme.personalized.home.customize.WallpaperInfo;
import com.melnovio.theme.personalized.home.customize.activity.WallpaperPreviewActivity;

public final class LiveWallpaperSellingPoint extends SellingPointTip {
    @Override
    protected void onActivityClick(Activity activity) {
        super.onActivityClick(activity);
        WallpaperPreviewActivity.previewWallpaper(activity, WallpaperInfo.fromString(content));
    }

    @Override
    protected boolean isFeatureClicked() {
        return PrefsManager.getInstance(AppContext.DEFAULT_PREFS).getBoolean("clicked_featurewallpaper", false);
    }

    @Override
    public GuideManager.GuideType getGuideType() {
        return GuideManager.GuideType.SELLING_POINT_LIVE_WALLPAPER;
    }
}
