package net.vallara.internal.h5game;

import com.melnovio.theme.personalized.home.DelayedTask3;

/**
 * Runs the task once, unless the delayed task was cleared before its time.
 */
final class DelayedTaskRunnable implements Runnable {
    private final DelayedTask3 delayedTask;
    private final Runnable task;

    DelayedTaskRunnable(DelayedTask3 delayedTask, Runnable task) {
        this.delayedTask = delayedTask;
        this.task = task;
    }

    @Override
    public void run() {
        if (delayedTask.task != null) {
            delayedTask.task = null;
            task.run();
        }
    }
}
