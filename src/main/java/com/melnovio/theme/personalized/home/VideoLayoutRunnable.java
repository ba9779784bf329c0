/*
 * When run, forwards a stored width and height to callbacks.layout on the TextureVideoView, and
 * does nothing if no callbacks are set. Capturing the values lets the call happen later than the
 * size was known.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.view.TextureVideoView;

public final class VideoLayoutRunnable implements Runnable {

    private final TextureVideoView videoView;
    private final int width, height;

    @Override
    public final void run() {
        TextureVideoView videoView = this.videoView;
        int width = this.width;
        int height = this.height;
        // callbacks is read when the runnable executes, not when it is built, so it reflects
        // whatever is set at that moment.
        if (videoView.callbacks != null) {
            videoView.callbacks.layout(width, height);
        }
    }

    public VideoLayoutRunnable(final TextureVideoView videoView, final int width, final int height) {
        this.videoView = videoView;
        this.width = width;
        this.height = height;
    }
}
