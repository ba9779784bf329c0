package com.melnovio.theme.personalized.home;

import android.view.View;

/**
 * View property helpers that also work on old API levels (where a property is missing, the call
 * does nothing).
 */
public final class ViewUtils3 {

    private ViewUtils3() {
    }

    public static void setTransitionName(View view, String name) { view.setTransitionName(name); }
    public static String getTransitionName(View view) { return view.getTransitionName(); }
    public static void invalidateView(View view) { view.invalidate(); }
    public static void postInvalidateOnAnimation(View view) { view.postInvalidateOnAnimation(); }
    public static void setElevation(View view, float elevation) { view.setElevation(elevation); }
    public static void setScaleX(View view, float scale) { view.setScaleX(scale); }
    public static void setScaleY(View view, float scale) { view.setScaleY(scale); }
    public static void setTranslationX(View view, float x) { view.setTranslationX(x); }
    public static void setX(View view, float x) { view.setX(x); }
    public static void setY(View view, float y) { view.setY(y); }
    public static void offsetLeftAndRight(View view, int offset) { view.offsetLeftAndRight(offset); }
    public static void offsetTopAndBottom(View view, int offset) { view.offsetTopAndBottom(offset); }
    public static void stopNestedScroll(View view) { view.stopNestedScroll(); }
}
