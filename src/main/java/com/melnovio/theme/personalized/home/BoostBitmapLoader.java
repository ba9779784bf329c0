/*
 * Decodes the three bitmaps that BoostIconDrawable draws and stores them in its volatile fields,
 * on whatever thread runs it.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;

final class BoostBitmapLoader implements Runnable {
    private final BoostIconDrawable drawable;
    private final Context context;


    @Override
    public final void run() {
        BoostIconDrawable icon = drawable;
        Context context = this.context;
        icon.normalBitmap = BitmapConverter.decodeResource(context.getResources(), R.drawable.wallpaper_change_normal);
        icon.blurBitmap = BitmapConverter.decodeResource(context.getResources(), R.drawable.wallpaper_change_blur);
        icon.handBitmap = BitmapConverter.decodeResource(context.getResources(), R.drawable.wallpaper_change_hand);
        // The flag is written last, so once draw() reads it as true all three bitmaps are already
        // visible to that thread; until then draw() keeps invalidating.
        icon.bitmapsLoaded = true;
    }

    BoostBitmapLoader(BoostIconDrawable icon, Context context) {
        this.drawable = icon;
        this.context = context;
    }
}
