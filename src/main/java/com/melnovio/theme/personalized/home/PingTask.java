/*
 * Runnable whose only effect is a log line, written just when debug logging is on.
 */
package com.melnovio.theme.personalized.home;

final class PingTask implements Runnable {
    @Override
    public final void run() {
		DebugLogger.logIfEnabled("Pinged SB successfully.");
    }
}
