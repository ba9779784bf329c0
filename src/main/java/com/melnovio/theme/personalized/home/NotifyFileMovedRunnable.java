/*
 * Deferred callback for a file moved into a watched tree. Like the created-file runnable, it
 * reports the path through onFileAdded, so listeners see both events alike.
 */
package com.melnovio.theme.personalized.home;

final class NotifyFileMovedRunnable implements Runnable {
    final SdCardMonitorMgr owner;
    final String path;
    final SdCardMonitorMgr.SdCardListener listener;

    NotifyFileMovedRunnable(SdCardMonitorMgr owner, String path, SdCardMonitorMgr.SdCardListener listener) {
        this.owner = owner;
        this.path = path;
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.onFileAdded(this.path);
    }
}
