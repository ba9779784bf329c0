/*
 * Deferred work bound to the ConnectionState that was current when it was created; it runs only
 * while that exact state is still installed.
 */
package com.melnovio.theme.personalized.home;

public abstract class ManagerTask {
    private final ConnectionState expectedState;

    protected abstract void perform();

    protected ManagerTask(ConnectionState connectionState) {
        this.expectedState = connectionState;
    }

    public final void executeIfCurrent(ApiClientImpl clientImpl) {
        clientImpl.lock.lock();
        try {
            // Compares by identity, so the task becomes a no-op after any state replacement,
            // including a new state of the same type.
            if (clientImpl.state != this.expectedState) {
                return;
            }
            perform();
        } finally {
            clientImpl.lock.unlock();
        }
    }
}
