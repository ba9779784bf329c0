/*
 * Turns raw file-system events from FileWatcher into media-index updates and listener callbacks
 * for SdCardMonitorMgr. Every event first goes through refreshMediaIndex. Only creations and
 * move-ins are then offered to each subscribed SdCardListener through dispatchApkEvent, which
 * decides by directory whether to post the callback.
 */
package com.melnovio.theme.personalized.home;

import java.io.File;

final class FileWatchListener implements FileWatcher.WatchListener {
    final SdCardMonitorMgr monitor;

    FileWatchListener(SdCardMonitorMgr monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void onCreate(String filePath) {
        SdCardMonitorMgr.refreshMediaIndex(new File(filePath));
        // Iterates listenerDirs live, so a listener subscribed while this loop runs may or may not
        // be offered this path.
        for (SdCardMonitorMgr.SdCardListener listener : this.monitor.listenerDirs.keySet()) {
            this.monitor.dispatchApkEvent(filePath, listener, new NotifyFileCreatedRunnable(this.monitor, filePath, listener));
        }
    }

    @Override
    public final void onDelete(String filePath) {
        SdCardMonitorMgr.refreshMediaIndex(new File(filePath));
    }

    @Override
    public final void onMovedFrom(String filePath) {
        SdCardMonitorMgr.refreshMediaIndex(new File(filePath));
    }

    @Override
    public final void onMovedTo(String filePath) {
        SdCardMonitorMgr.refreshMediaIndex(new File(filePath));
        for (SdCardMonitorMgr.SdCardListener listener : this.monitor.listenerDirs.keySet()) {
            this.monitor.dispatchApkEvent(filePath, listener, new NotifyFileMovedRunnable(this.monitor, filePath, listener));
        }
    }
}
