/*
 * Runnable that, when run, asks the instance from GuideManager.getInstance() to show the
 * APP_LOCK_GUIDE_APP_INSTALL guide for the captured context and package item.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;

final class AppInstallGuideTask implements Runnable {
    private final Context context;
    private final PackageItemInfo item;

    @Override
    public final void run() {
        Context context = this.context;
        PackageItemInfo packageItemInfo = this.item;
        GuideManager.getInstance().show(context, GuideManager.GuideType.APP_LOCK_GUIDE_APP_INSTALL, packageItemInfo);
    }

    AppInstallGuideTask(Context context, PackageItemInfo packageItemInfo) {
        this.context = context;
        this.item = packageItemInfo;
    }
}
