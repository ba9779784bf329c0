package com.melnovio.theme.personalized.home;

final class InvokeCallbackRunnable implements Runnable {

    private final CountdownTask task;

    InvokeCallbackRunnable(CountdownTask bVar) {
        this.task = bVar;
    }

    @Override
    public final void run() {
        // guideAnimation can be null, so it is only stopped when present.
        if (this.task.card.guideAnimation != null) {
            this.task.card.guideAnimation.stop();
        }
    }
}
