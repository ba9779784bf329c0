/*
 * Builds rectangular press-feedback backgrounds from a filled GradientDrawable, wrapped in a
 * RippleDrawable on API 21 and later or in PressColorDrawable before that, where the ripple color
 * goes unused.
 */
package com.melnovio.theme.personalized.home;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

public final class DrawableFactory {
    public static Drawable createDefaultRipple(float[] cornerRadii) {
        return buildDrawable(new GradientDrawable(), -1, 855638016, 0, cornerRadii);
    }

    public static Drawable createRippleBackground(int backgroundColor, int rippleColor) {
        return buildDrawable(new GradientDrawable(), backgroundColor, rippleColor, 2, null);
    }

    private static Drawable buildDrawable(GradientDrawable gradientDrawable, int backgroundColor, int rippleColor, int corner, float[] cornerRadii) {
        gradientDrawable.setColor(backgroundColor);
        if (corner != 0) {
            // corner is in dp and converted with DisplayUtils2.dpToPx; 0 leaves square corners, as
            // in createDefaultRipple, which sets per-corner radii instead.
            gradientDrawable.setCornerRadius(DisplayUtils2.dpToPx((float) corner));
        }
        if (cornerRadii != null) {
            gradientDrawable.setCornerRadii(cornerRadii);
        }
        // Shape 0 is GradientDrawable.RECTANGLE.
        gradientDrawable.setShape(0);
        return Build.VERSION.SDK_INT >= 21 ? new RippleDrawable(ColorStateList.valueOf(rippleColor), gradientDrawable, null) : new PressColorDrawable(gradientDrawable);
    }
}
