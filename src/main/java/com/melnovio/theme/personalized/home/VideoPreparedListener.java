/*
 * When the media player finishes preparing, sets the show activity's soundMissing flag and starts
 * its playback loop, but only if content is loaded and nothing is playing yet.
 */
package com.melnovio.theme.personalized.home;

import android.media.MediaPlayer;

import com.melnovio.theme.personalized.home.emoji.EmojiShowActivity;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    private final EmojiShowActivity activity;

    public VideoPreparedListener(EmojiShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        EmojiShowActivity activity = this.activity;
        activity.soundMissing = true;
        // Checking both flags keeps an already running loop from being started a second time.
        if (activity.isLoaded && !activity.isPlaying) {
            activity.startPlaybackLoop();
        }
    }
}
