/*
 * Runnable that brings the layout's user-wallpaper button back into place through animateIn over
 * 380 ms.
 */
package com.melnovio.theme.personalized.home.welcome;

public final class CommonChooseWallpaperLayout$5 implements Runnable {
    final CommonChooseWallpaperLayout layout;

    public CommonChooseWallpaperLayout$5(CommonChooseWallpaperLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void run() {
        layout.animateIn(layout.userWallpaperButton, 380);
    }
}
