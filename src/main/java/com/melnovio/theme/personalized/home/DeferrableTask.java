/*
 * Base for tasks that TaskScheduler dispatches instead of running inline. isImmediate is always
 * false, and a constructor flag decides isDeferred.
 */
package com.melnovio.theme.personalized.home;

public abstract class DeferrableTask extends ScheduledTask {
    private final boolean deferred;
    public DeferrableTask(String name, Runnable task) {
        this(name, task, false);
    }

    /**
     * The flag only feeds isDeferred, which chooses TaskScheduler's first dispatch pass;
     * ScheduledTask.delayed stays false either way.
     */
    public DeferrableTask(String name, Runnable task, boolean deferred) {
        super(name, task);
        this.deferred = deferred;
    }

    @Override
    final boolean isImmediate() {
        return false;
    }

    @Override
    final boolean isDeferred() {
        return deferred;
    }

    @Override
    abstract void dispatch(Runnable runnable);
}
