/*
 * Second step of the delayed hide. DelayedHideRunnable posts it, and it reaches the layout through
 * that runnable's field.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class HideViewRunnable implements Runnable {
    final DelayedHideRunnable delayed;

    HideViewRunnable(DelayedHideRunnable delayed) {
        this.delayed = delayed;
    }

    @Override
    public final void run() {
        // INVISIBLE, so the layout keeps its space.
        delayed.layout.setVisibility(View.INVISIBLE);
    }
}
