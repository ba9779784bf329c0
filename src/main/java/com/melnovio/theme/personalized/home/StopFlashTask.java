/*
 * Runnable that dismisses the given controller's call screen when run.
 */
package com.melnovio.theme.personalized.home;

public final class StopFlashTask implements Runnable {
    final CallScreenController controller;

    public StopFlashTask(CallScreenController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.dismiss();
    }
}
