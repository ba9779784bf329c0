package com.melnovio.theme.personalized.home.lucky;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.List;

/**
 * Loads the given raw sounds into the player, off the main thread.
 */
final class MusicPlayer$1 implements Runnable {
    private final MusicPlayer player;
    private final List<Integer> soundIds;
    private final Context context;

    MusicPlayer$1(MusicPlayer player, List<Integer> soundIds, Context context) {
        this.player = player;
        this.soundIds = soundIds;
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        for (int soundId : soundIds) {
            // create() answers null for a sound that can't be played.
            MediaPlayer mediaPlayer = MediaPlayer.create(context, soundId);
            if (mediaPlayer != null) {
                synchronized (player.players) {
                    player.players.put(soundId, mediaPlayer);
                }
            }
        }
    }
}
