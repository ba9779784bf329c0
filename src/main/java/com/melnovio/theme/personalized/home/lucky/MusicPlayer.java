package com.melnovio.theme.personalized.home.lucky;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The claw game's sounds: one MediaPlayer per raw sound, loaded ahead by MusicPlayer$1. Mute
 * silences new sounds; pause holds the playing ones until resume.
 */
public final class MusicPlayer {
    public final Map<Integer, MediaPlayer> players = new HashMap<>();
    public Context context;
    private boolean muted;
    private final List<MediaPlayer> paused = new ArrayList<>();

    public MusicPlayer(boolean muted) {
        this.muted = muted;
    }

    /** Flips mute and returns the new state. */
    public boolean toggleMute() {
        muted = !muted;
        if (muted) {
            pause();
            paused.clear();
        }
        return muted;
    }

    public void play(Context context, int soundId, boolean loop) {
        this.context = context;
        if (muted) {
            return;
        }
        MediaPlayer player;
        synchronized (players) {
            player = players.get(soundId);
        }
        if (player == null) {
            return;
        }
        player.setLooping(loop);
        player.seekTo(0);
        player.start();
    }

    /** Play takes up again in the given screen: held sounds go on. */
    public void startBackground(Context context) {
        this.context = context;
        resume();
    }

    public void pause() {
        synchronized (players) {
            for (MediaPlayer player : players.values()) {
                if (player.isPlaying()) {
                    player.pause();
                    paused.add(player);
                }
            }
        }
    }

    public void resume() {
        if (!muted) {
            for (MediaPlayer player : paused) {
                player.start();
            }
        }
        paused.clear();
    }
}
