package com.melnovio.theme.personalized.home.dialog.views;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FiveStarLayoutTest {

    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void horizontalSwipePicksTheStarUnderTheFinger() {
        FiveStarLayout stars = new FiveStarLayout(RuntimeEnvironment.getApplication());
        stars.layout(0, 0, 500, 100);
        final int[] picked = {-1};
        stars.setOnMoveListener(new FiveStarLayout.OnMoveListener() {
            @Override
            public void onStarChanged(int index) {
                picked[0] = index;
            }

            @Override
            public void onMove(boolean increase, int index, float fraction) {
            }
        });
        stars.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 50));
        stars.onTouchEvent(event(MotionEvent.ACTION_UP, 450, 52));
        assertEquals(4, picked[0]);

        // A mostly vertical move is no swipe and picks nothing.
        picked[0] = -1;
        stars.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 0));
        stars.onTouchEvent(event(MotionEvent.ACTION_UP, 150, 100));
        assertEquals(-1, picked[0]);
    }
}
