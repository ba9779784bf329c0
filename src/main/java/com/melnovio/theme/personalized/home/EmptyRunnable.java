/*
 * Shared do-nothing Runnable, used as the cancel action of the unpack-folder dialog.
 */
package com.melnovio.theme.personalized.home;

final class EmptyRunnable implements Runnable {
    static final Runnable INSTANCE = new EmptyRunnable();

    private EmptyRunnable() {
    }

    @Override
    public final void run() {
    }
}
