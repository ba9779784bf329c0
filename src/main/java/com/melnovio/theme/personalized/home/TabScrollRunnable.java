/*
 * Runnable that scrolls the tab layout horizontally by the width of its first child.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.customize.view.OnlineWallpaperTabLayout;

public final class TabScrollRunnable implements Runnable {
    private final OnlineWallpaperTabLayout tabLayout;

    public TabScrollRunnable(OnlineWallpaperTabLayout onlineWallpaperTabLayout) {
        tabLayout = onlineWallpaperTabLayout;
    }

    @Override
    public final void run() {
        // With no child there is nothing to measure, so nothing scrolls; a child not yet laid out
        // has width 0 and moves nothing.
        if (tabLayout.getChildCount() > 0 && tabLayout.getChildAt(0) != null) {
            tabLayout.scrollBy(tabLayout.getChildAt(0).getWidth(), 0);
        }
    }
}
