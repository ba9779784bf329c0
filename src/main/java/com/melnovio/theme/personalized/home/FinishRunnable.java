/*
 * When run, passes the outer object's val$S to CpuCoolDownActivity.finishCooling; RevealRunnable
 * schedules it 400 ms after showing the result.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.cpucooler.CpuCoolDownActivity;
import com.melnovio.theme.personalized.home.cpucooler.CpuCoolDownActivity$3;

final class FinishRunnable implements Runnable {
    private final CpuCoolDownActivity$3 outer;

    FinishRunnable(CpuCoolDownActivity$3 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        CpuCoolDownActivity.finishCooling(outer.val$S);
    }
}
