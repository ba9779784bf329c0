/*
 * Shared do-nothing Runnable, passed as the cancel action of the remove-folder dialog.
 */
package com.melnovio.theme.personalized.home;

public final class NoOpRunnable implements Runnable {
    public static final Runnable INSTANCE = new NoOpRunnable();

    private NoOpRunnable() {
    }

    @Override
    public final void run() {
    }
}
