package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.welcome.StartVideoLayout;

public final class StartVideoPreparedTask implements Runnable {
    private final StartVideoLayout layout;

    @Override
    public final void run() {
        // Starts the layout's shimmer button once the background video has played a while.
        StartVideoLayout.getShimmerButton(this.layout).startShimmer();
    }

    public StartVideoPreparedTask(StartVideoLayout layout) {
        this.layout = layout;
    }
}
