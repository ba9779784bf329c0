/*
 * Runs when the preview's first scroll to the neighbor page completes. It queues the scroll back
 * through the controller's handler instead of calling it directly, so a cancel in
 * togglePageScroll, which empties that handler, can drop the return scroll before it starts.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.desktop.Workspace;

final class ScrollStartTask implements Runnable {
    private final PageScrollController controller;
    private final Workspace workspace;
    private final int direction;

    ScrollStartTask(PageScrollController controller, Workspace workspace, int direction) {
        this.controller = controller;
        this.workspace = workspace;
        this.direction = direction;
    }

    @Override
    public final void run() {
        final PageScrollController controller = this.controller;
        final Workspace workspace = this.workspace;
        final int direction = this.direction;
        // The direction is passed on to ScrollFinishTask by animateScroll, so the same neighbor
        // pages get their alpha restored.
        controller.handler.post(new Runnable() {
            @Override
            public final void run() {
                controller.animateScroll(workspace, direction);
            }
        });
    }
}
