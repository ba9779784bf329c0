package com.melnovio.theme.personalized.home.lockscreen.locker.slidingdrawer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The locker's bottom drawer. Its content sits offset pixels below its top; a tap on the handle
 * lifts it briefly to show that it can be pulled up.
 */
public class SlidingDrawer extends FrameLayout {

    /** How far the content is moved down, in pixels. */
    public float offset;

    public SlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOffset(float offset) {
        this.offset = offset;
        if (getChildCount() > 0) {
            getChildAt(0).setTranslationY(offset);
        }
    }
}
