/*
 * Tinting operations a view can expose: a single color, a state-dependent color list, or the
 * Porter-Duff blend mode.
 */
package com.melnovio.theme.personalized.home;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public interface TintableView {
    void setTint(int color);

    void setTintList(ColorStateList tint);

    void setTintMode(PorterDuff.Mode tintMode);
}
