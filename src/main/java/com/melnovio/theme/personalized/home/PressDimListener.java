/*
 * Touch listener that darkens an ImageView while it is pressed and undoes this on release or
 * cancel. It never consumes the event.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public final class PressDimListener implements View.OnTouchListener {
    /**
     * Black at alpha 33 of 255, about 13% opacity.
     */
    private static final int DIM_COLOR = Color.argb(33, 0, 0, 0);
    /**
     * 0 tints the image with a color filter, 1 swaps in a solid dim drawable, and any other value
     * makes touches do nothing.
     */
    private int mode;
    private ImageView imageView;
    /**
     * Drawable held while a mode 1 press lasts, then restored and released.
     */
    private Drawable savedDrawable;

    public PressDimListener(ImageView imageView) {
        this(imageView, 0);
    }

    public PressDimListener(ImageView imageView, int mode) {
        this.imageView = imageView;
        this.mode = mode;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (imageView != null) {
            switch (event.getAction()) {
                // Action 0 is ACTION_DOWN; the 1 and 3 below are ACTION_UP and ACTION_CANCEL.
                case 0:
                    switch (mode) {
                        case 0:
                            imageView.setColorFilter(DIM_COLOR);
                            break;
                        case 1:
                            savedDrawable = imageView.getDrawable();
                            imageView.setImageDrawable(new ColorDrawable(DIM_COLOR));
                            break;
                    }
                    break;
                case 1:
                case 3:
                    switch (mode) {
                        case 0:
                            // Color 0 is fully transparent, so the tint no longer shows.
                            imageView.setColorFilter(0);
                            break;
                        case 1:
                            // Restores the drawable saved on down; an up without an earlier down
                            // sets a null drawable.
                            imageView.setImageDrawable(savedDrawable);
                            savedDrawable = null;
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
        // Returning false lets the view's own press and click handling still run.
        return false;
    }
}
