/*
 * Reports the wheel's current item to its selection listener. WheelHandler posts this 200 ms after
 * a scroll stops, and the listener must still be set when it runs.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.applock.forgetpassword.timepickerview.WheelView;

/**
 * 回调滚轮的选中监听器
 */

final class WheelSelectRunnable implements Runnable {

    final WheelView wheel;

    WheelSelectRunnable(WheelView wheel) {
        this.wheel = wheel;
    }

    @Override
    public final void run() {
        WheelView wheel = this.wheel;
        wheel.onItemSelectedListener.onItemSelected(wheel.getCurrentItem());
    }
}
