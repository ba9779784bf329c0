/*
 * Calls start on the TextureVideoView's callbacks when run, and skips it if callbacks is null at
 * that moment.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.view.TextureVideoView;

public final class VideoStartRunnable implements Runnable {

    private final TextureVideoView videoView;

    @Override
    public final void run() {
        TextureVideoView videoView = this.videoView;
        if (videoView.callbacks != null) {
            videoView.callbacks.start();
        }
    }

    public VideoStartRunnable(final TextureVideoView videoView) {
        this.videoView = videoView;
    }
}
