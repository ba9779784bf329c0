/*
 * When run, schedules a ResultCheckRunnable for the same outer object 480 ms later, using a
 * Handler bound to the calling thread, which must have a Looper.
 */
package com.melnovio.theme.personalized.home;

import android.os.Handler;

import com.melnovio.theme.personalized.home.cpucooler.CpuCoolDownActivity$3;

public final class DelayedPostRunnable implements Runnable {
    private final CpuCoolDownActivity$3 outer;

    public DelayedPostRunnable(CpuCoolDownActivity$3 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        new Handler().postDelayed(new ResultCheckRunnable(outer), 480);
    }
}
