/*
 * Tears down a five-stars overlay by unregistering and dropping its presenter, then pausing and
 * releasing its dismiss listener. Each part is skipped when null, and nulling the presenter makes
 * a second run skip that part.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.welcome.FiveStarsOverlay;

public final class FiveStarsCleanupTask implements Runnable {
    private final FiveStarsOverlay overlay;

    @Override
    public final void run() {
        FiveStarsOverlay overlay2 = this.overlay;
        if (overlay2.presenter != null) {
            overlay2.presenter.unregister();
            overlay2.presenter = null;
        }
        if (overlay2.dismissListener != null) {
            overlay2.dismissListener.pause();
            overlay2.dismissListener.release();
        }
    }

    public FiveStarsCleanupTask(FiveStarsOverlay fiveStarsOverlay) {
        this.overlay = fiveStarsOverlay;
    }
}
