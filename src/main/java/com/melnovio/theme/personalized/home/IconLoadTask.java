/*
 * Turns a drawable into a finished launcher icon. It adds a shadow with ShadowGenerator, converts
 * the result with DisplayUtils.toIcon, then posts an IconApplyTask to the main thread to show it
 * on the view.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.melnovio.theme.personalized.home.desktop.BubbleTextView;

final class IconLoadTask implements Runnable {
    private final Drawable icon;
    private final DesktopLauncher activity;
    private final BubbleTextView view;

    @Override
    public final void run() {
        Drawable raw = icon;
        DesktopLauncher activity = this.activity;
        BubbleTextView view = this.view;
        // The drawable must be a BitmapDrawable; any other type throws ClassCastException here.
        Bitmap bitmap = ((BitmapDrawable) raw).getBitmap();
        Bitmap processed = ShadowGenerator.getInstance().createShadow(bitmap);
        final Bitmap finalIcon = DisplayUtils.toIcon(processed, activity);
        ThreadUtils.postToMain(new IconApplyTask(activity, view, finalIcon));
    }

    IconLoadTask(Drawable icon, DesktopLauncher activity, BubbleTextView view) {
        this.icon = icon;
        this.activity = activity;
        this.view = view;
    }
}
