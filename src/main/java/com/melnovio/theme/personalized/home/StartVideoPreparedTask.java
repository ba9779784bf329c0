package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.welcome.StartVideoLayout;

public final class StartVideoPreparedTask implements Runnable {
    private final StartVideoLayout.VideoPreparedListener task;

    @Override
    public final void run() {
        // Starts the shimmer button of the layout that owns the prepared listener.
        StartVideoLayout.getShimmerButton(this.task.layout).start();
    }

    public StartVideoPreparedTask(StartVideoLayout.VideoPreparedListener listener) {
        this.task = listener;
    }
}
