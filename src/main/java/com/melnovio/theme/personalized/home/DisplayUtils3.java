/*
 * Converts dp to pixels using a screen density that is computed once from the app's display
 * metrics and cached in a static field, and reads the platform status bar height.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

public class DisplayUtils3 {

    private static final String TAG = DisplayUtils3.class.getSimpleName();
    private static float density;

    /**
     * Converts Device Independent Pixels to Pixels
     */
    public static int dpToPx(float dp) {
        float d = getDensity();
        // The result is rounded to the nearest pixel. For example, at density 2.625 (420 dpi), 10
        // dp is 26.25 and becomes 26.
        return Math.round(dp * d);
    }

    private static float getDensity() {
        // Zero means the density has not been computed yet, so only the first call reads the
        // display metrics. For example, 480 dpi gives 480 / 160 = 3.0.
        if (DisplayUtils3.density > 0) {
            return density;
        }

        Resources resources = AppContext.getAppContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        density = metrics.densityDpi / 160.f;
        return density;
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Returns 0 below API 19, for a null context, or when the platform dimension lookup yields
        // identifier 0.
        if (Build.VERSION.SDK_INT >= 19 && context != null) {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
        }

        return result;
    }
}
