package com.melnovio.theme.personalized.home.junkclean;

/** A scan still running after 18 s ends with what it found so far. */
public final class JunkCleanActivity$4 implements Runnable {
    private final JunkCleanActivity activity;

    public JunkCleanActivity$4(JunkCleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isScanning) {
            activity.isScanning = false;
            activity.showScanResult(activity.junkManager.getJunkSize(), false);
            activity.updateCleanButton(true);
        }
    }
}
