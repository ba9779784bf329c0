/*
 * On a fling, replaces the wheel's running scroll task with a new WheelScrollTask fed by the
 * negated vertical velocity. The task runs on the wheel's executor every 5 ms, starting at once.
 */
package com.melnovio.theme.personalized.home;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.melnovio.theme.personalized.home.applock.forgetpassword.timepickerview.WheelView;

import java.util.concurrent.TimeUnit;

/**
 * 简单的Listener，监听用户的滑动
 */
public final class WheelFlingListener
        extends GestureDetector.SimpleOnGestureListener {

    /**
     * 要滚动的滚轮
     */
    final WheelView wheelView;

    public WheelFlingListener(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final boolean onFling(
            MotionEvent e1, MotionEvent e2,
            float velocityX, float velocityY) {
        /** 如果滑动了，就取消之前的滚动任务，按纵向速度开始新的滚动 */
        WheelView wheel = this.wheelView;
        // Cancelling first leaves only one task driving totalScrollY. An upward fling (negative
        // velocityY) scrolls toward larger offsets.
        wheel.cancelFuture();
        wheel.future = wheel.executor.scheduleWithFixedDelay(
                new WheelScrollTask(wheel, (int) -velocityY), 0, 5, TimeUnit.MILLISECONDS);
        return true;
    }
}
