/*
 * Handles the wheel's messages. 1000 redraws the wheel, 2000 starts a FLING smooth scroll, and
 * 3000, sent by WheelScrollTask when scrolling stops, schedules WheelSelectRunnable 200 ms later
 * to report the selected item.
 */
package com.melnovio.theme.personalized.home;

import android.os.Handler;
import android.os.Message;

import com.melnovio.theme.personalized.home.applock.forgetpassword.timepickerview.WheelView;

/**
 * 处理滚轮刷新、滚动和选中消息的Handler
 */

public final class WheelHandler extends Handler {

    final WheelView wheel;

    public WheelHandler(WheelView wheelView) {
        // 在这里绑定
        wheel = wheelView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            /** 刷新view */
            case 1000:
                wheel.invalidate();
                break;
            /** 让滚轮平滑滚动 */
            case 2000:
                wheel.smoothScroll(WheelView.ScrollAction.FLING);
                break;
            // 滚动停止，选中的item可能发生了改变
            case 3000:
                // 如果设置过该item改变监听器，则会触发
                WheelView wheel = this.wheel;
                // Without a listener, the stop message does nothing. WheelSelectRunnable calls the
                // listener without checking it, relying on this check.
                if (wheel.onItemSelectedListener != null)
                    // 延迟200ms后回调选中监听器
                    wheel.postDelayed(new WheelSelectRunnable(wheel), 200L);
                break;
            default:
                break;
        }
    }
}
