package com.melnovio.theme.personalized.home;

import android.graphics.RectF;

import com.melnovio.theme.personalized.home.customize.crop.CropImageOptions;

/**
 * The crop window over a picture being cropped: its rectangle and the limits of its size, which a
 * CropHandle copies when one of its handles is grabbed.
 */
public final class CropWindow {
    private final RectF rect = new RectF();
    private final float minWidth;
    private final float minHeight;
    private final float maxWidth;
    private final float maxHeight;

    /** The window's least size and the result's largest, from the crop options. */
    public CropWindow(CropImageOptions options) {
        minWidth = options.minCropWindowWidth;
        minHeight = options.minCropWindowHeight;
        maxWidth = options.maxCropResultWidth;
        maxHeight = options.maxCropResultHeight;
    }

    public RectF getRect() {
        return rect;
    }

    public float getMinWidth() {
        return minWidth;
    }

    public float getMinHeight() {
        return minHeight;
    }

    public float getMaxWidth() {
        return maxWidth;
    }

    public float getMaxHeight() {
        return maxHeight;
    }
}
