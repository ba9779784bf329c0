/*
 * Runnable that starts the owner's animator when run.
 */
package com.melnovio.theme.personalized.home;

final class StartTaskRunnable implements Runnable {

    private final ActionRecorder owner;

    @Override
    public final void run() {
        // When no animator has been set, the run does nothing.
        if (owner.animator != null) {
            owner.animator.start();
        }
    }

    StartTaskRunnable(ActionRecorder owner) {
        this.owner = owner;
    }
}
