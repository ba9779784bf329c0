/*
 * Keeps touches away from its children: as each gesture starts, the container takes it over, so
 * only the container's own touch handling sees the events.
 */
package com.melnovio.theme.personalized.home.game.luckydraw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class AnnouncementContainer extends FrameLayout {

    /**
     * Both shorter constructors chain to the three-argument one, passing a null attribute set and
     * a zero default style.
     */
    public AnnouncementContainer(Context context) {
        this(context, null);
    }

    public AnnouncementContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnnouncementContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercept every touch event so the children never receive it.
        return true;
    }
}
