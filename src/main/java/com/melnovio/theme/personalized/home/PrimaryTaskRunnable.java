/*
 * Wraps an AdLoadTask so that its executePrimary can be scheduled as a Runnable; create is the
 * only way to obtain one.
 */
package com.melnovio.theme.personalized.home;

public final class PrimaryTaskRunnable implements Runnable {
    private final AdLoadTask task;

    private PrimaryTaskRunnable(AdLoadTask callback) {
        this.task = callback;
    }

    public static Runnable create(AdLoadTask task) {
        return new PrimaryTaskRunnable(task);
    }

    @Override
    public final void run() {
        this.task.executePrimary();
    }
}
