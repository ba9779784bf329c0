package com.melnovio.theme.personalized.home;

import android.graphics.drawable.Drawable;

/**
 * Interface for managing drawable overlays
 */
interface DrawableOverlay {
    /**
     * OverlayAdapter implements this over a View's overlay.
     */
    void add(Drawable drawable);

    void remove(Drawable drawable);
}
