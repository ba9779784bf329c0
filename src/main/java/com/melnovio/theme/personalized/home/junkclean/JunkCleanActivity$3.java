package com.melnovio.theme.personalized.home.junkclean;

import com.melnovio.theme.personalized.home.JunkCleaner;

/** The scan's end: every kind is measured, and the size found shows with the clean button. */
public final class JunkCleanActivity$3 extends JunkCleaner.JunkSizeCallback {
    private final JunkCleanActivity activity;

    public JunkCleanActivity$3(JunkCleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSize(long totalSize) {
        activity.isCacheScanDone = activity.isApkScanDone = activity.isResidualScanDone = activity.isMemoryScanDone = true;
        if (activity.isScanning) {
            activity.isScanning = false;
            activity.showScanResult(totalSize, true);
            activity.updateCleanButton(true);
        }
    }
}
