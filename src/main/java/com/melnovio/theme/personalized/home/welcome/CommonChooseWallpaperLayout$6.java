/*
 * Runnable that brings the layout's title view back into place through animateIn over 280 ms.
 */
package com.melnovio.theme.personalized.home.welcome;

public final class CommonChooseWallpaperLayout$6 implements Runnable {
    final CommonChooseWallpaperLayout layout;

    public CommonChooseWallpaperLayout$6(CommonChooseWallpaperLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void run() {
        layout.animateIn(layout.titleView, 280);
    }
}
