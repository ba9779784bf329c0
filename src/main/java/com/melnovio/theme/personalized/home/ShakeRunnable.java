/*
 * Shakes the frame's handle view upward four times. A keyframe animation moves it between rest and
 * 13dp above, and each of its eight segments lasts 3500 / 8 = 437.5 ms.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.melnovio.theme.personalized.home.lockscreen.locker.LockerMainFrame;

public final class ShakeRunnable implements Runnable {
    private final LockerMainFrame frame;

    public ShakeRunnable(LockerMainFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void run() {
        LockerMainFrame mainFrame = this.frame;
        int offset = -DisplayUtils2.dpToPx(13.0f);
        float[] fArr = new float[]{0.0f, offset, 0.0f, offset, 0.0f, offset, 0.0f, offset, 0.0f};
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(mainFrame.handleView, View.TRANSLATION_Y, fArr);
        ofFloat.setDuration(3500);
        // Linear timing keeps every up and down stroke at the same speed.
        ofFloat.setInterpolator(new LinearInterpolator());
        ofFloat.start();
    }
}
