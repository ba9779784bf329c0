/*
 * Ends the cooling screen. It hides the circle if it is shown, then starts a 400 ms animator that
 * grows the CircleView ring and fades it through RingExpandListener, with CircleView$2 as the
 * animator's listener. It then shows the result and schedules FinishRunnable.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;
import android.os.Handler;

import com.melnovio.theme.personalized.home.cpucooler.CpuCoolDownActivity;
import com.melnovio.theme.personalized.home.cpucooler.CpuCoolDownActivity$3;
import com.melnovio.theme.personalized.home.cpucooler.view.CircleView;
import com.melnovio.theme.personalized.home.cpucooler.view.CircleView$2;

final class RevealRunnable implements Runnable {
    private final CpuCoolDownActivity$3 outer;

    RevealRunnable(CpuCoolDownActivity$3 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (CpuCoolDownActivity.isCircleShown(outer.val$S)) {
            CpuCoolDownActivity.hideCircle(outer.val$S);
        }
        
        final CircleView circleView = CpuCoolDownActivity.getCircleView(outer.val$S);
        final ValueAnimator angleAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
        angleAnimator.addUpdateListener(new RingExpandListener(circleView));
        angleAnimator.addListener(new CircleView$2(circleView));
        angleAnimator.setDuration(400).start();
        
        CpuCoolDownActivity.showResult(outer.val$S);
        // The 400 ms delay equals the ring animator's duration, so finishCooling is posted at
        // about the time the expansion ends.
        new Handler().postDelayed(new FinishRunnable(outer), 400);
    }
}
