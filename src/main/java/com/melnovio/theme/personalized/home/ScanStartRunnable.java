/*
 * Forwards to CpuCoolDownActivity.startScan with the outer object's val$S, so the scan start can
 * be handed to anything that takes a Runnable.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.cpucooler.CpuCoolDownActivity;
import com.melnovio.theme.personalized.home.cpucooler.CpuCoolDownActivity$3;

public final class ScanStartRunnable implements Runnable {
    private final CpuCoolDownActivity$3 outer;

    public ScanStartRunnable(CpuCoolDownActivity$3 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        CpuCoolDownActivity.startScan(outer.val$S);
    }
}
