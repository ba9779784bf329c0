/*
 * Non-urgent, non-deferred task that TaskScheduler keeps in its background list and passes to
 * ThreadUtils.runBackground once the urgent main-thread tasks of its pass have run.
 */
package com.melnovio.theme.personalized.home;

public final class BackgroundTask2 extends DeferrableTask {

    public BackgroundTask2(String name, Runnable task) {
        super(name, task);
    }

    @Override
    final boolean isMainThread() {
        return false;
    }

    @Override
    final boolean isUrgent() {
        return false;
    }

    @Override
    final void dispatch(Runnable r) {
        ThreadUtils.runBackground(r);
    }
}
