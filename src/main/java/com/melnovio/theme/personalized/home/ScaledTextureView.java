package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * A TextureView that scales its content (of the size set) to the view, filling it and cropping
 * the middle (CENTER_CROP) or showing all of it (FIT_CENTER).
 */
public class ScaledTextureView extends TextureView {
    public enum ScaleType {CENTER_CROP, FIT_CENTER}

    private ScaleType scaleType = ScaleType.CENTER_CROP;
    private int contentWidth;
    private int contentHeight;

    public ScaledTextureView(Context context) {
        super(context);
    }

    public ScaledTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaledTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setContentWidth(int width) {
        contentWidth = width;
    }

    public void setContentHeight(int height) {
        contentHeight = height;
    }

    /** Sets the transform that fits the content to the view. */
    public void applyContentSize() {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (contentWidth == 0 || contentHeight == 0 || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        float scaleX = viewWidth / (float) contentWidth;
        float scaleY = viewHeight / (float) contentHeight;
        float scale = scaleType == ScaleType.CENTER_CROP ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
        Matrix matrix = new Matrix();
        // The texture is first stretched to the view; this undoes that and applies one scale.
        matrix.setScale(contentWidth * scale / viewWidth, contentHeight * scale / viewHeight,
                viewWidth / 2f, viewHeight / 2f);
        setTransform(matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyContentSize();
    }
}
