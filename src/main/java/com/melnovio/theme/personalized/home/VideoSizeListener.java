/*
 * Relays MediaPlayer video size changes to a static handler method through one shared stateless
 * instance.
 */
package com.melnovio.theme.personalized.home;

import android.media.MediaPlayer;

/**
 * Forwards the player's video-size-changed callback to the player event handler.
 */
final class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    static final MediaPlayer.OnVideoSizeChangedListener INSTANCE = new VideoSizeListener();

    private VideoSizeListener() {
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // The player argument is ignored, and only width and height are passed on.
        GLWallpaperServiceBase.PlayerEventHandler.onVideoSizeChanged(width, height);
    }
}
