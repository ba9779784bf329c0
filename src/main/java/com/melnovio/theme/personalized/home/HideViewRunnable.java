package com.melnovio.theme.personalized.home;

final class HideViewRunnable implements Runnable {
    final DelayedHideRunnable delayed;

    HideViewRunnable(DelayedHideRunnable delayed) {
        this.delayed = delayed;
    }

    @Override
    public final void run() {
        // 4 is View.INVISIBLE, so the layout keeps its space.
        delayed.layout.setVisibility(4);
    }
}
