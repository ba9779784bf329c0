package com.melnovio.theme.personalized.home;

/**
 * isPaused is read once when this runs. The task is either queued or run right away, never both.
 */
final class ItemCallbackTask implements Runnable {
    private final DesktopLauncher item;
    private final UiTaskQueue.UiTask callback;

    @Override
    public final void run() {
        DesktopLauncher launcher = this.item;
        UiTaskQueue.UiTask uiTask = this.callback;
        // Defer the task while the launcher is paused, otherwise run it right away
        if (launcher.isPaused) {
            UiTaskQueue.enqueueTask(uiTask);
        } else {
            uiTask.run(launcher);
        }
    }

    ItemCallbackTask(DesktopLauncher launcher, UiTaskQueue.UiTask uiTask) {
        this.item = launcher;
        this.callback = uiTask;
    }
}
