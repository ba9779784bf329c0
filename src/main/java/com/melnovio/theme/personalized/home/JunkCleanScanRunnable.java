/*
 * Starts or restores the junk-clean screen's scan by acting directly on the given activity's
 * fields. If the activity is already marked cleaned, it shows either the cleaning animation or the
 * stored result, clears the rescan request and updates the clean button. Otherwise it resets each
 * per-category done flag and replaces any running scan animator. It then logs the animation start
 * once, resets and starts the junk manager's scan, and posts a task delayed by 18 seconds.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.junkclean.JunkCleanActivity;
import com.melnovio.theme.personalized.home.junkclean.JunkCleanActivity$21;
import com.melnovio.theme.personalized.home.junkclean.JunkCleanActivity$22;
import com.melnovio.theme.personalized.home.junkclean.JunkCleanActivity$3;
import com.melnovio.theme.personalized.home.junkclean.JunkCleanActivity$4;

public final class JunkCleanScanRunnable implements Runnable {
    private final JunkCleanActivity activity;
    
    public JunkCleanScanRunnable(JunkCleanActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        if (this.activity.isCleaned) {
            if (ScanFlags.isCleaning) {
                this.activity.showCleaningAnimation();
            } else {
                this.activity.showScanResult(this.activity.junkManager.getJunkSize(), false);
            }
    
            this.activity.isRescanRequested = false;
    
            this.activity.updateCleanButton(true);
        } else {
            this.activity.isRescanRequested = false;
            this.activity.isCacheScanDone = false;
            this.activity.isApkScanDone = false;
            this.activity.isResidualScanDone = false;
    
            this.activity.isMemoryScanDone = false;
            // The previous animator is cancelled before it is replaced, so it never runs alongside
            // the new one.
            if (this.activity.scanAnimator != null) {
                this.activity.scanAnimator.cancel();
            }
            // The offset given to both animator callbacks is the negated header offset plus 10 dp;
            // for example, a 200 px offset with 10 dp equal to 30 px gives -170.
            final int i = -this.activity.headerOffset + DisplayUtils2.dpToPx(10.0F);
            this.activity.scanAnimator = new ValueAnimatorHolder();
            this.activity.scanAnimator.speedFactor = 0.9F;
            this.activity.scanAnimator.onUpdate = new JunkCleanActivity$21(this.activity, i);
            this.activity.scanAnimator.onEnd = new JunkCleanActivity$22(this.activity, i);
            // Log the scan animation start only once
            if (this.activity.scanAnimationEvent.state == 0) {
                this.activity.scanAnimationEvent.state = 1;
                Analytics.logEvent("JunkCleaner_ScanAnimation_Start");
            }
            this.activity.scanAnimator.start();
    
            JunkHelper.setScanCanceled(false);
    
            this.activity.showScanningState();
    
            this.activity.junkManager.resetScanResult();
            this.activity.isScanning = true;
    
            this.activity.handler.postDelayed(new JunkCleanActivity$4(this.activity), 18000L);
            // The start time is set before startScan, so it already exists when the scan callback
            // runs.
            this.activity.scanStartTime = System.currentTimeMillis();
            this.activity.junkManager.startScan(new JunkCleanActivity$3(this.activity), true);
        }
    }
}
