/*
 * RecyclerView whose touch handling can be switched off at runtime through a single flag.
 */
package com.melnovio.theme.personalized.home.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TouchableRecycleView extends RecyclerView {
    private boolean touchable = true;

    public TouchableRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // While disabled, returning true claims the event without calling the parent, so the list
        // neither scrolls nor flings.
        return !touchable || super.onTouchEvent(e);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Intercepting while disabled keeps every touch away from the item views and sends it to
        // onTouchEvent.
        return !touchable || super.onInterceptTouchEvent(e);
    }
}
