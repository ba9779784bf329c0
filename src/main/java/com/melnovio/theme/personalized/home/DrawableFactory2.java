/*
 * Builds rectangle backgrounds from a GradientDrawable with a fill color and optional corner
 * rounding, then optionally wraps them for touch feedback: a RippleDrawable from API 21, a
 * PressColorDrawable below it. The two shorter methods fill in defaults and end in
 * createDrawableWithRadii.
 */
package com.melnovio.theme.personalized.home;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

public final class DrawableFactory2 {

    public static Drawable createRippleDrawable(int color, float radius, boolean needMask) {
        // The ripple color comes from the app's resources and pressColor is fixed to false.
        // needMask becomes hasRipple, so passing false returns the plain rounded shape.
        int rippleColor = AppContext.getAppContext().getResources().getColor(HomeResources.ColorResources.ripples_ripple_color);
        return createDrawable(color, rippleColor, radius, false, needMask);
    }

    public static Drawable createDrawable(int color, int rippleColor, float radius, boolean pressColor, boolean hasRipple) {
        return createDrawableWithRadii(color, rippleColor, radius, null, pressColor, hasRipple);
    }

    // 圆角矩形背景,可选水波纹(API 21 以下用按压色代替)
    public static Drawable createDrawableWithRadii(int color, int rippleColor, float radius, float[] radii, boolean pressColor, boolean hasRipple) {
        Drawable drawable = null;
        GradientDrawable gradientDrawable = new GradientDrawable();
        drawable = gradientDrawable;
        gradientDrawable.setColor(color);

        // A radius of 0 keeps the default square corners. radii, when given, is the per-corner
        // array GradientDrawable expects, with two values per corner.
        if (radius != 0) {
            gradientDrawable.setCornerRadius(radius);
        }

        if (radii != null) {
            gradientDrawable.setCornerRadii(radii);
        }

        gradientDrawable.setShape(GradientDrawable.RECTANGLE);

        if (hasRipple) {
            // From API 21 pressColor is ignored. Below it, pressColor decides whether rippleColor
            // is passed to PressColorDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable = new RippleDrawable(ColorStateList.valueOf(rippleColor), drawable, null);
            } else {
                if (pressColor) {
                    drawable = new PressColorDrawable(drawable, rippleColor);
                } else {
                    drawable = new PressColorDrawable(drawable);
                }
            }
        }
        return drawable;
    }
}
