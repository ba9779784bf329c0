/*
 * Final step of icon loading: sets a prepared bitmap as a BubbleTextView's icon and redraws the
 * view, unless the launcher activity is already destroyed.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.melnovio.theme.personalized.home.desktop.BubbleTextView;

final class IconApplyTask implements Runnable {
    private final BubbleTextView view;
    private final DesktopLauncher activity;
    private final Bitmap bitmap;

    @Override
    public final void run() {
        DesktopLauncher activity = this.activity;
        BubbleTextView view = this.view;
        Bitmap bitmap = this.bitmap;
        // The task may run after the activity has gone away, so its views and resources are not
        // touched in that case.
        if (activity.isDestroyed()) {
            return;
        }
        view.setIcon(new BitmapDrawable(activity.getResources(), bitmap));
        view.invalidate();
    }

    IconApplyTask(DesktopLauncher activity, BubbleTextView view, Bitmap icon) {
        this.activity = activity;
        this.view = view;
        this.bitmap = icon;
    }
}
