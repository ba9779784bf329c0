/*
 * Runnable wrapper that runs its delegate only when it is non-null, which lets ViewSlideAnimator
 * take a null end action.
 */
package com.melnovio.theme.personalized.home;

final class NullSafeRunnable implements Runnable {
    private final Runnable delegate;

    @Override
    public final void run() {
        Runnable runnable = this.delegate;
        if (runnable != null) {
            runnable.run();
        }
    }

    NullSafeRunnable(Runnable runnable) {
        this.delegate = runnable;
    }
}
