package com.melnovio.theme.personalized.home;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.melnovio.theme.personalized.home.applock.view.LockPatternView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppLockJobsTest {

    private static void touch(LockPatternView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void aDrawnPatternReportsItsDotsInOrderAndLockedInputReportsNothing() {
        LockPatternView view = new LockPatternView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 300, 300);
        final String[] reported = {null};
        final int[] count = {-1};
        view.setGestureFinishListener(new LockPatternView.OnGestureFinishListener() {
            @Override
            public void onGestureFinished(int dotCount, String pattern) {
                count[0] = dotCount;
                reported[0] = pattern;
            }
        });
        // An L through the top row and down the right column; passing a dot twice counts it once.
        touch(view, MotionEvent.ACTION_DOWN, 50, 50);
        touch(view, MotionEvent.ACTION_MOVE, 150, 50);
        touch(view, MotionEvent.ACTION_MOVE, 250, 50);
        touch(view, MotionEvent.ACTION_MOVE, 150, 50);
        touch(view, MotionEvent.ACTION_MOVE, 250, 150);
        touch(view, MotionEvent.ACTION_UP, 250, 150);
        assertEquals(4, count[0]);
        assertEquals("0125", reported[0]);

        view.setInputEnabled(false);
        count[0] = -1;
        touch(view, MotionEvent.ACTION_DOWN, 50, 50);
        touch(view, MotionEvent.ACTION_UP, 50, 50);
        assertEquals(-1, count[0]);
    }
}
