/*
 * Wraps a Runnable so it runs only while its DelayedTask3 still holds a task, which makes clearing
 * that field act as cancellation. When repeat is set, it posts the held task to the handler again
 * after delayMillis.
 */
package com.melnovio.theme.personalized.home;

public final class DelayedTask3Runnable implements Runnable {
    final DelayedTask3 delayedTask;
    final Runnable runnable;
    final boolean repeat;
    final long delayMillis;

    @Override
    public final void run() {
        if (delayedTask.task != null) {
            runnable.run();
            if (repeat)
                delayedTask.handler.postDelayed(delayedTask.task, delayMillis);
        }
    }

    public DelayedTask3Runnable(DelayedTask3 delayedTask, Runnable runnable) {
        this.delayedTask = delayedTask;
        this.runnable = runnable;
        repeat = false;
        delayMillis = 0L;
    }
}
