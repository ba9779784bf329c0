package com.melnovio.theme.personalized.home.lottery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * The horoscope stars screen's scroll view; scrolling can be switched off (during the guide).
 */
public class HoroscopeScrollView extends ScrollView {
    private boolean scrollable = true;

    public HoroscopeScrollView(Context context) {
        super(context);
    }

    public HoroscopeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }
}
