/*
 * Forwards messages and throwables to BaseLogger only once AppContext reports all processes
 * initialized; anything logged before that is dropped, not queued.
 */
package com.melnovio.theme.personalized.home;

public final class DebugLogger2 extends BaseLogger {
    @Override
    public final void logMessage(String message) {
        if (AppContext.isAllProcessesInitialized()) {
            super.logMessage(message);
        }
    }

    @Override
    public final void logThrowable(Throwable th) {
        if (AppContext.isAllProcessesInitialized()) {
            super.logThrowable(th);
        }
    }
}
