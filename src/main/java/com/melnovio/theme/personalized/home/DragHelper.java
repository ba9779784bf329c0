package com.melnovio.theme.personalized.home;

import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * The support library's ViewDragHelper in the form SwipeLayout calls it: its callback clamps by
 * the new left edge alone and hears drag-state changes with the captured view.
 */
public final class DragHelper {

    private final ViewDragHelper helper;

    private DragHelper(ViewGroup parent, final Callback callback) {
        final ViewDragHelper[] self = new ViewDragHelper[1];
        helper = ViewDragHelper.create(parent, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return callback.tryCaptureView(child, pointerId);
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return callback.getViewHorizontalDragRange(child);
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return callback.clampViewPositionHorizontal(child, left);
            }

            @Override
            public void onViewDragStateChanged(int state) {
                callback.onViewDragStateChanged(self[0].getCapturedView(), state);
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                callback.onViewReleased(releasedChild, xvel, yvel);
            }
        });
        self[0] = helper;
    }

    public static DragHelper create(ViewGroup parent, Callback callback) {
        return new DragHelper(parent, callback);
    }

    public boolean continueSettling() {
        return helper.continueSettling(true);
    }

    public boolean smoothSlideViewTo(View child, int finalLeft, int finalTop) {
        return helper.smoothSlideViewTo(child, finalLeft, finalTop);
    }

    public boolean shouldInterceptTouchEvent(MotionEvent ev) {
        return helper.shouldInterceptTouchEvent(ev);
    }

    public void processTouchEvent(MotionEvent ev) {
        helper.processTouchEvent(ev);
    }

    public abstract static class Callback {
        public abstract boolean tryCaptureView(View child, int pointerId);

        public int getViewHorizontalDragRange(View child) {
            return 0;
        }

        public int clampViewPositionHorizontal(View child, int left) {
            return 0;
        }

        public void onViewDragStateChanged(View child, int state) {
        }

        public void onViewReleased(View releasedChild, float xvel, float yvel) {
        }
    }
}
