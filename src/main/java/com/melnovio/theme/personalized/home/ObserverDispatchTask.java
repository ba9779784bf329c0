/*
 * Runnable that, when run, makes the monitor of the given ReceiverCallback dispatch its pending
 * work through dispatchPending.
 */
package com.melnovio.theme.personalized.home;

final class ObserverDispatchTask implements Runnable {
    private final int position;
    private final ReceiverCallback owner;

    ObserverDispatchTask(ReceiverCallback owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void run() {
        this.owner.monitor.dispatchPending();
    }
}
