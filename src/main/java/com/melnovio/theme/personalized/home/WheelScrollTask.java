/*
 * Fling step that the wheel's executor runs repeatedly. Each run moves totalScrollY by a tenth of
 * the remaining velocity (at least 1, in its direction) and asks WheelHandler to redraw. When the
 * velocity runs out, or a non-looping wheel hits an end, it cancels itself and sends the stop
 * message.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.applock.forgetpassword.timepickerview.WheelView;

import java.util.TimerTask;

/**
 * 控制滚轮滚动的定时任务，每次执行滚动一步，直到剩余量耗尽或到达边界
 */

public final class WheelScrollTask extends TimerTask {

    /** wheelview */
    final WheelView wheel;
    /**
     * 初始化的滚动速度
     */
    int initialVelocity;
    /**
     * 滚动速度
     */
    int velocity;
    /**
     * 步长，每次滚动的偏移量
     */
    int step;

    public WheelScrollTask(WheelView wheelView, int velocity) {
        // 先绑定view
        this.wheel = wheelView;
        // 保存初始速度
        this.initialVelocity = velocity;
        /** 标记为尚未开始 */
        this.velocity = Integer.MAX_VALUE;
        /** 步长先设为零 */
        this.step = 0;
    }

    /**
     * 每滚动一次，view重新绘画一次
     */
    @Override
    public final void run() {
        // 第一次运行时取初始速度
        if (velocity == Integer.MAX_VALUE)
            velocity = initialVelocity;
        // 每次滚动剩余量的十分之一
        step = (int) (velocity * 0.1f);

        // 步长至少为1，方向与速度一致
        if (step == 0) {
            if (velocity < 0)
                step = -1;
            else
                step = 1;
        }

        // Velocity 100 gives steps of 10, 9, 8 and so on as it decays. Below 10 the step is forced
        // to ±1, so velocity 5 takes four steps down to 1, where scrolling stops.
        if (Math.abs(velocity) <= 1) {
            // 剩余量耗尽，停止滚动
            wheel.cancelFuture();
            wheel.handler.sendEmptyMessage(3000);
        } else {
            // 滑动，每次向哪边滑动一次就增加哪边的值
            wheel.totalScrollY += step;

            // 不可循环时，越过边界就回退这一步并停止滚动
            if (!wheel.isLoop) {
                float itemHeight = wheel.itemHeight;
                // Allowed offsets run from -itemHeight*initPosition to
                // (count-1-initPosition)*itemHeight. With itemHeight 40, initPosition 2 and 10
                // items, that is -80 to 280.
                float topHeight = -itemHeight * wheel.initPosition;
                float bottomHeight = (wheel.getItemsCount() - 1 - wheel.initPosition) * itemHeight;

                if (wheel.totalScrollY <= topHeight || wheel.totalScrollY >= bottomHeight) {
                    // The step is undone so that totalScrollY stays strictly inside the bounds.
                    wheel.totalScrollY -= step;
                    wheel.cancelFuture();
                    wheel.handler.sendEmptyMessage(3000);
                    return;
                }
            }
            // 更新滚轮
            wheel.handler.sendEmptyMessage(1000);
            velocity -= step;
        }
    }
}
