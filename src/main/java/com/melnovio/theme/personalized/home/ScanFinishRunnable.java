package com.melnovio.theme.personalized.home;

import com.tormerio.device.clean.junk.cache.nonapp.pathrule.IPathFileCacheScanListener;

/**
 * Delivers the onStarted() callback to one scan listener on its Handler. Any exception it
 * throws is caught here.
 */
final class ScanFinishRunnable implements Runnable {
    final CacheScanController controller;
    final IPathFileCacheScanListener listener;

    ScanFinishRunnable(CacheScanController controller, IPathFileCacheScanListener listener) {
        super();
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (this.listener != null) {
            try {
                this.listener.onStarted();
            } catch (Exception e) {
                new StringBuilder("exception:").append(e.getMessage());
            }
        }
    }
}
