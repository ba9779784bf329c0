/*
 * Runnable that replays a top-app change for one package through the monitor; handleTopAppChange
 * posts it 2000 ms later as a recheck.
 */
package com.melnovio.theme.personalized.home;

final class ActionHandler implements Runnable {
    final AppLockMonitor monitor;
    final String packageName;

    ActionHandler(AppLockMonitor monitor, String packageName) {
        this.monitor = monitor;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        monitor.handleTopAppChange(packageName);
    }
}
