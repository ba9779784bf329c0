/*
 * Shared do-nothing Runnable; the private constructor leaves INSTANCE as the only instance.
 */
package com.melnovio.theme.personalized.home;

public final class NoOpRunnable2 implements Runnable {
    public static final Runnable INSTANCE = new NoOpRunnable2();

    private NoOpRunnable2() {
    }

    @Override
    public final void run() {
    }
}
