/*
 * Runs when the preview's scroll back to the saved page completes. It resets the page views with
 * the neighbor fade-in allowed, restores the alpha of the pages hidden at the start, and clears
 * animating so togglePageScroll starts a new preview instead of cancelling.
 */
package com.melnovio.theme.personalized.home;

final class ScrollFinishTask implements Runnable {
    private final PageScrollController controller;
    private final int direction;

    ScrollFinishTask(PageScrollController controller, int direction) {
        this.controller = controller;
        this.direction = direction;
    }

    @Override
    public final void run() {
        PageScrollController controller = this.controller;
        final int direction = this.direction;
        controller.resetPageViews(false);
        controller.setNeighborAlpha(false, direction);
        controller.animating = false;
    }
}
