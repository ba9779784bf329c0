/*
 * Click listener that calls start on its WallpaperCard, passing the context captured at
 * construction rather than the clicked view's context.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.view.View;

final class StartClickListener implements View.OnClickListener {
    private final WallpaperCard owner;

    private final Context context;

    StartClickListener(WallpaperCard wallpaper, Context context) {
        this.owner = wallpaper;
        this.context = context;
    }

    public final void onClick(View view) {
        this.owner.start(context);
    }
}
