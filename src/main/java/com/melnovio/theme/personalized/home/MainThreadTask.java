/*
 * Non-urgent task that TaskScheduler chains on the main thread through
 * ThreadUtils.runOnMainThread, after the urgent main-thread tasks of the same pass.
 */
package com.melnovio.theme.personalized.home;

public final class MainThreadTask extends DeferrableTask {

    public MainThreadTask(String name, Runnable task) {
        super(name, task);
    }

    /**
     * The byte is ignored. This form sets deferred, which moves the task into the first pass.
     */
    public MainThreadTask(String name, Runnable task, byte b) {
        super(name, task, true);
    }

    @Override
    final boolean isMainThread() {
        return true;
    }

    @Override
    final boolean isUrgent() {
        return false;
    }

    @Override
    final void dispatch(Runnable r) {
        ThreadUtils.runOnMainThread(r);
    }
}
