/*
 * Draws one indicator dot as two stacked images, a normal one and a selected one, whose alpha and
 * scale PageIndicator uses to switch between the two states.
 */
package com.melnovio.theme.personalized.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melnovio.theme.personalized.home.R;

public class PageIndicatorMarker extends FrameLayout {
    ImageView normalImage;
    ImageView selectedImage;
    boolean selected;

    public PageIndicatorMarker(Context context) {
        this(context, null);
    }

    public PageIndicatorMarker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicatorMarker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.selected = false;
    }

    @Override
    protected void onFinishInflate() {
        // The images are looked up only after inflation, so the marker has to come from a layout
        // holding both ids before updateState or PageIndicator touches them.
        this.selectedImage = (ImageView) findViewById(R.id.b71);
        this.normalImage = (ImageView) findViewById(R.id.b70);
    }

    /**
     * Normal state means the normal image opaque and the selected image transparent at half scale;
     * true jumps there, false animates over 175 ms.
     */
    final void updateState(boolean noAnimationUpdate) {
        if (noAnimationUpdate) {
            normalImage.animate().cancel();
            normalImage.setAlpha(1.0f);
            selectedImage.animate().cancel();
            selectedImage.setAlpha(0.0f);
            selectedImage.setScaleX(0.5f);
            selectedImage.setScaleY(0.5f);
        } else {
            normalImage.animate().alpha(1.0f).setDuration(175).start();
            selectedImage.animate().alpha(0.0f).scaleX(0.5f).scaleY(0.5f).setDuration(175).start();
        }

        selected = false;
    }
}
