package com.melnovio.theme.personalized.home;

/**
 * Shared cancel action for the remove-folder dialog. It does nothing.
 */
final class NoOpRunnable implements Runnable {
    static final Runnable INSTANCE = new NoOpRunnable();

    private NoOpRunnable() {
    }

    @Override
    public final void run() {
    }
}
