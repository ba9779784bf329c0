/*
 * When run, records a single SelfDrag_DidNotUninstall event through Analytics.
 */
package com.melnovio.theme.personalized.home;

public final class UninstallCheckTask implements Runnable {
    private final LogTagHolder owner;

    @Override
    public final void run() {
        Analytics.logEvent("SelfDrag_DidNotUninstall");
    }

    public UninstallCheckTask(LogTagHolder owner) {
        this.owner = owner;
    }
}
