/*
 * Releases the camera held by the task's IntruderSelfiePopActivity and then finishes that
 * activity, in that order, so the camera is let go before the page closes.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.applock.intruderselfie.IntruderSelfiePopActivity;
import com.melnovio.theme.personalized.home.applock.intruderselfie.IntruderSelfiePopActivity$6;

/**
 * 使pop的activity退出的任务
 */

public final class IntruderPopFinishRunnable implements Runnable {

    private final IntruderSelfiePopActivity$6 task;

    public IntruderPopFinishRunnable(IntruderSelfiePopActivity$6 task) {
        this.task = task;
    }

    /** 释放相机并结束页面 */
    @Override
    public final void run() {
        IntruderSelfiePopActivity$6 task = this.task;
        IntruderSelfiePopActivity.releaseCamera(task.activity);
        task.activity.finish();
    }
}
