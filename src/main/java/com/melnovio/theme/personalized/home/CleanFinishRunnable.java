/*
 * Posted by CleanTaskCallback.onStart. It reads the controller's listener when it runs, so it
 * calls onStarted only if no final callback has cleared the listener first.
 */
package com.melnovio.theme.personalized.home;

final class CleanFinishRunnable implements Runnable {
    final CacheCleanController controller;

    CleanFinishRunnable(CacheCleanController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public final void run() {
        if (controller.cleanListener != null) {
            try {
                controller.cleanListener.onStarted();
            } catch (Exception e) {
                new StringBuilder("exception:").append(e.getMessage());
            }
        }

    }
}
