/*
 * When the start layout's video finishes playing, fades its mute button to transparent over one
 * second; only its alpha changes, not its visibility.
 */
package com.melnovio.theme.personalized.home;

import android.media.MediaPlayer;

import com.melnovio.theme.personalized.home.welcome.StartVideoLayout;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    private final StartVideoLayout layout;

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        this.layout.muteButton.animate().alpha(0.0f).setDuration(1000).start();
    }

    public VideoCompletionListener(StartVideoLayout startVideoLayout) {
        this.layout = startVideoLayout;
    }
}
