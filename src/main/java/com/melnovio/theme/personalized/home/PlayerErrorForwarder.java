/*
 * Adapts the MediaPlayer error callback to the player event handler, passing on only the player
 * and dropping the what and extra codes.
 */
package com.melnovio.theme.personalized.home;

import android.media.MediaPlayer;

/**
 * Forwards the player's error callback to the player event handler.
 */
final class PlayerErrorForwarder implements MediaPlayer.OnErrorListener {
    private final GLWallpaperServiceBase.PlayerEventHandler handler;

    PlayerErrorForwarder(GLWallpaperServiceBase.PlayerEventHandler playerEventHandler) {
        this.handler = playerEventHandler;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        // The handler's result is returned, which MediaPlayer treats as whether the error was
        // handled.
        return this.handler.onPlayerError(mp);
    }
}
