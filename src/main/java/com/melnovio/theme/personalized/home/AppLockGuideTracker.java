/*
 * Runnable that, when run, asks the GuideManager singleton to show the APP_LOCK_GUIDE_APP_BACK
 * guide for the launcher and item captured at construction.
 */
package com.melnovio.theme.personalized.home;

final class AppLockGuideTracker implements Runnable {
    private final PackageItemInfo guideItem;
    private final DesktopLauncher activity;

    @Override
    public final void run() {
        DesktopLauncher activity = this.activity;
        PackageItemInfo guideItem = this.guideItem;
        GuideManager.getInstance().show(activity,
                GuideManager.GuideType.APP_LOCK_GUIDE_APP_BACK, guideItem);
    }

    AppLockGuideTracker(DesktopLauncher activity, PackageItemInfo guideItem) {
        this.activity = activity;
        this.guideItem = guideItem;
    }
}
