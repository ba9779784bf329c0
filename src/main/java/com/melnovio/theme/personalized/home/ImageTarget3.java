package com.melnovio.theme.personalized.home;

import android.graphics.drawable.Drawable;

/**
 * Listeners of an animated icon drawable (the one-tap wallpaper shuffler): told when its
 * animation starts and when it has played to its end.
 */
public final class ImageTarget3 {

    private ImageTarget3() {
    }

    public abstract static class Callback {
        public void onAnimationStart(Drawable drawable) {
        }

        public void onAnimationEnd(Drawable drawable) {
        }
    }
}
