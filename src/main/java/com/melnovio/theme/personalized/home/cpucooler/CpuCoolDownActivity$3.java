package com.melnovio.theme.personalized.home.cpucooler;

import com.melnovio.theme.personalized.home.AppMemoryCleaner;
import com.melnovio.theme.personalized.home.DelayedPostRunnable;
import com.melnovio.theme.personalized.home.ScanStartRunnable;
import com.tormerio.device.clean.memory.HSAppMemory;

import java.util.List;

/**
 * The cooler's clean of the running apps: its start plays the scan, its progress fills the circle,
 * and its end (or failure) reveals the result once the scan has played.
 */
public final class CpuCoolDownActivity$3 implements AppMemoryCleaner.ProgressCleanListener {
    public final CpuCoolDownActivity val$S;

    CpuCoolDownActivity$3(CpuCoolDownActivity activity) {
        this.val$S = activity;
    }

    @Override
    public void onStart() {
        new ScanStartRunnable(this).run();
    }

    @Override
    public void onProgress(int current, int max, HSAppMemory currentApp) {
        val$S.circleView.sweepAngle = 360f * current / Math.max(1, max);
        val$S.circleView.invalidate();
    }

    @Override
    public void onComplete(List<HSAppMemory> cleaned, long time) {
        val$S.cooledApps = cleaned.size();
        new DelayedPostRunnable(this).run();
    }

    @Override
    public void onError(int errorCode, String message) {
        // With nothing to stop the clean fails before it starts: the scan still plays first.
        if (!CpuCoolDownActivity.isCircleShown(val$S)) {
            onStart();
        }
        new DelayedPostRunnable(this).run();
    }
}
