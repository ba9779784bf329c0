/*
 * When run, passes a stored width and height to callbacks.resize on the TextureVideoView, skipping
 * the call when callbacks is null. The sizes are fixed at construction so the call can run after
 * the fact.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.view.TextureVideoView;

public final class VideoResizeRunnable implements Runnable {

    private final TextureVideoView videoView;
    private final int width, height;

    @Override
    public final void run() {
        TextureVideoView videoView = this.videoView;
        int width = this.width;
        int height = this.height;
        // The null check happens at execution time, so callbacks cleared in the meantime simply
        // make this a no-op.
        if (videoView.callbacks != null) {
            videoView.callbacks.resize(width, height);
        }
    }

    public VideoResizeRunnable(final TextureVideoView videoView, final int width, final int height) {
        this.videoView = videoView;
        this.width = width;
        this.height = height;
    }
}
