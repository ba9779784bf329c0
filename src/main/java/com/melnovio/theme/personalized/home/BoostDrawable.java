package com.melnovio.theme.personalized.home;

import android.graphics.drawable.Drawable;

/**
 * The boost icon's spin animation, as its finish listeners see it.
 */
public interface BoostDrawable {

    /** Told when the spin animation has played to its end. */
    interface Callback {
        void onFinished(Drawable drawable);
    }
}
