/*
 * Builds rectangular GradientDrawable backgrounds with a fill color and corner radii. When asked,
 * it wraps them for press feedback: a RippleDrawable on Lollipop and later, otherwise a
 * CompatPressColorDrawable tint. Both public factories go through buildDrawable.
 */
package com.melnovio.theme.personalized.home;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

public final class DrawableFactory3 {
    public static Drawable createRippleDrawable(int rippleColor, float cornerRadius, boolean isBoundless) {
        Resources resources = AppContext.getAppContext().getResources();
        // The ripple color comes from app resources, not from the argument; rippleColor becomes
        // the fill color of the shape.
        int foregroundColor = resources.getColor(R3.ColorIds.ripples_ripple_color);
        return buildDrawable(rippleColor, foregroundColor, cornerRadius, null, isBoundless);
    }

    public static Drawable createRoundRectDrawable(float topCornerRadius, float bottomCornerRadius) {
        // Corner radii come as x/y pairs, clockwise from top-left, so the first four values round
        // the two top corners and the last four round the two bottom corners.
        float[] corners = new float[]{topCornerRadius, topCornerRadius, topCornerRadius, topCornerRadius, bottomCornerRadius, bottomCornerRadius, bottomCornerRadius, bottomCornerRadius};
        // A zero single radius skips setCornerRadius so only the per-corner array applies, and
        // false means no press wrapper is added.
        return buildDrawable(0xfff7f7f7, 0xffffffff, 0, corners, false);
    }

    private static Drawable buildDrawable(int color, int foregroundColor, float radius, float[] radii, boolean isBoundless) {
        GradientDrawable drawable = new GradientDrawable();
        Drawable shape = drawable;
        drawable.setColor(color);

        if (radius != 0) {
            drawable.setCornerRadius(radius);
        }

        if (radii != null) {
            drawable.setCornerRadii(radii);
        }

        drawable.setShape(GradientDrawable.RECTANGLE);
        // The shape is wrapped only when isBoundless is true; otherwise the bare GradientDrawable
        // is returned and gives no press feedback.
        if (isBoundless) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                shape = new RippleDrawable(ColorStateList.valueOf(foregroundColor), drawable, null);
            } else {
                shape = new CompatPressColorDrawable(drawable);
            }
        }
        return shape;
    }
}
