package com.melnovio.theme.personalized.home;

import android.support.v4.view.ViewPager;
import android.view.View;

public final class DepthPageTransformer implements ViewPager.PageTransformer {
    // Rotates pages slightly around their top edge while they are swiped.
    @Override
    public final void transformPage(final View view, final float position) {
        // More than one page to the left: fixed 1-degree tilt around the top-right corner.
        if (position < -1.0f) {
            view.setRotation(1.0f);
            view.setPivotX((float)view.getWidth());
            view.setPivotY(0.0f);
            return;
        }
        if (position <= 1.0f) {
            if (position < 0.0f) {
                // The pivot moves from the centre at position 0 to the right edge at position -1
                // while rotation grows to 1 degree. At position -0.5 the pivot is at 0.75 of the
                // width and rotation is 0.5 degrees.
                view.setPivotX(view.getWidth() * (-position * 0.5f + 0.5f));
                view.setPivotY(0.0f);
                view.setRotation(-1.0f * position);
                return;
            }
            // For position in 0..1 the pivot moves from the centre to the left edge and rotation goes
            // to -1 degree.
            view.setPivotX(view.getWidth() * 0.5f * (1.0f - position));
            view.setPivotY(0.0f);
            view.setRotation(-1.0f * position);
            return;
        }
        else {
            // More than one page to the right: fixed -1 degree around the top-left corner.
            view.setRotation(-1.0f);
            view.setPivotY(0.0f);
            view.setPivotX(0.0f);
        }
    }
}
