/*
 * Runs 350 ms after the start click, once the fades finish, and releases the layout's dismiss
 * listener, which that click already paused; it does nothing when the listener is null.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.welcome.StartVideoLayout;

final class StartVideoFinishTask implements Runnable {
    private final StartVideoLayout layout;

    @Override
    public final void run() {
        StartVideoLayout startVideoLayout = this.layout;
        if (startVideoLayout.dismissListener != null) {
            startVideoLayout.dismissListener.release();
        }
    }

    StartVideoFinishTask(StartVideoLayout startVideoLayout) {
        this.layout = startVideoLayout;
    }
}
