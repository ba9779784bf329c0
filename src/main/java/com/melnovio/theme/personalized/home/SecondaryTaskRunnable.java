/*
 * Wraps an AdLoadTask so that its executeSecondary can be scheduled as a Runnable; create is the
 * only way to obtain one.
 */
package com.melnovio.theme.personalized.home;

public final class SecondaryTaskRunnable implements Runnable {
    private final AdLoadTask task;

    private SecondaryTaskRunnable(AdLoadTask task) {
        this.task = task;
    }

    public static Runnable create(AdLoadTask task) {
        return new SecondaryTaskRunnable(task);
    }

    @Override
    public final void run() {
        this.task.executeSecondary();
    }
}
