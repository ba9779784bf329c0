/*
 * When run, builds a RevealRunnable and runs it at once if CpuCoolDownActivity reports the
 * animation ready for val$S; otherwise it passes the runnable to postWhenReady.
 * DelayedPostRunnable schedules this 480 ms after its own run.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.cpucooler.CpuCoolDownActivity;
import com.melnovio.theme.personalized.home.cpucooler.CpuCoolDownActivity$3;

final class ResultCheckRunnable implements Runnable {
    private final CpuCoolDownActivity$3 outer;

    ResultCheckRunnable(CpuCoolDownActivity$3 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        final Runnable postRing = new RevealRunnable(outer);
        if (CpuCoolDownActivity.isAnimationReady(outer.val$S)) {
            postRing.run();
        } else {
            CpuCoolDownActivity.postWhenReady(outer.val$S, postRing);
        }
    }
}
