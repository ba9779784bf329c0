/*
 * Applies a brightness factor to a weather view through two child views it looks up. On API 16 and
 * below it makes the second child visible at alpha 1 - factor. On newer versions it renders the
 * first child through a hardware layer whose color filter multiplies red, green and blue by the
 * factor.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;

public final class WeatherViewEffects {
    View layerView;
    private View alphaView;
    Paint paint;
    ColorMatrix colorMatrix;

    public WeatherViewEffects(View view) {
        this.layerView = view.findViewById(R.id.acp);
        this.alphaView = view.findViewById(R.id.acq);
    }

    public final void applyColorFilter() {
        float scale = getScaleFactor();
        if (Build.VERSION.SDK_INT <= 16) {
            alphaView.setVisibility(View.VISIBLE);
            // With the factor 0.8, this view is shown at alpha 0.2.
            alphaView.setAlpha(1.0F - getScaleFactor());
        } else {
            paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            colorMatrix = new ColorMatrix();
            // With scale 0.8, a red value of 200 renders as 160. Alpha is multiplied by 1, so it
            // stays unchanged.
            colorMatrix.setScale(scale, scale, scale, 1);
            paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            layerView.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        }
    }

    public static float getScaleFactor() {
        if (!AppContext.isEmoji() && !AppContext.isLive() && !AppContext.isAlwaysEnabled()) {
            return 0.8F;
        }
        return 0.8F;
    }
}
