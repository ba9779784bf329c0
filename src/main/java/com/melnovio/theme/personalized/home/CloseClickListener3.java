/*
 * Click listener that calls close on its WallpaperCard whenever the view it is attached to is
 * clicked.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class CloseClickListener3 implements View.OnClickListener {
    private final WallpaperCard owner;

    CloseClickListener3(WallpaperCard wallpaper) {
        this.owner = wallpaper;
    }

    public final void onClick(View view) {
        this.owner.close();
    }
}
