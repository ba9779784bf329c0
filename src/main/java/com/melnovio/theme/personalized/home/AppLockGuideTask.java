/*
 * Runnable that, when run, shows the APP_LOCK_GUIDE guide through GuideManager.getInstance() for
 * the captured context and package item.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;

final class AppLockGuideTask implements Runnable {
    private final Context context;
    private final PackageItemInfo item;

    @Override
    public final void run() {
        Context context = this.context;
        PackageItemInfo info = this.item;
        GuideManager.getInstance().show(context, GuideManager.GuideType.APP_LOCK_GUIDE, info);
    }

    AppLockGuideTask(Context context, PackageItemInfo info) {
        this.context = context;
        this.item = info;
    }
}
