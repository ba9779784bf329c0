/*
 * Image view that implements Scalable by resizing its layout params to the image drawable's
 * intrinsic size multiplied by a scale factor, then requesting a new layout.
 */
package com.bravoria.call.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.melnovio.theme.personalized.home.Scalable;

public class ScalableImageView extends AppCompatImageView implements Scalable {
    
    public ScalableImageView(Context context) {
        super(context);
    }

    public ScalableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScalableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void applyScale(final float scale) {
        Drawable drawable = getDrawable();
        if (drawable == null) drawable = getBackground();
        final Drawable d = drawable;
        // When no image drawable is set, the method returns before changing any size.
        if (getDrawable() == null) return;

        int width = d.getIntrinsicWidth();
        int height = d.getIntrinsicHeight();
        int newWidth = (int) (width * scale);
        int newHeight = (int) (height * scale);
        
        // getLayoutParams() is used without a null check, so the view must already have layout
        // params from its parent.
        getLayoutParams().width = newWidth;
        getLayoutParams().height = newHeight;

        requestLayout();

        invalidate();
    }
}
