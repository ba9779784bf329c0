/*
 * Exposes a View's ViewOverlay as a DrawableOverlay. The overlay is fetched once in the
 * constructor, and add and remove pass straight to it. Added drawables are drawn over the view's
 * content.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewOverlay;

/**
 * Adapter to provide overlay access
 */
final class OverlayAdapter implements DrawableOverlay {
    private final ViewOverlay overlay;

    OverlayAdapter(View view) {
        overlay = view.getOverlay();
    }

    @Override
    public void add(Drawable drawable) {
        overlay.add(drawable);
    }

    @Override
    public void remove(Drawable drawable) {
        overlay.remove(drawable);
    }
}
