/*
 * Lets callers read and replace a drawable held by the implementer.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.drawable.Drawable;

public interface DrawableHolder {
    Drawable getDrawable();
    void setDrawable(Drawable drawable);
}
