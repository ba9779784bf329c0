/*
 * Plays theme videos on a loop through one shared MediaPlayer onto a SurfaceTexture. The singleton
 * listens for the call screen show and dismiss broadcasts. While a call screen is showing, play
 * releases the current player instead of saving the request. On dismiss, the last saved request is
 * replayed if its texture is still alive. Requests hold the texture and listener weakly, and the
 * listener is told when the first frame renders.
 */
package com.melnovio.theme.personalized.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import java.io.IOException;
import java.lang.ref.WeakReference;

public final class VideoPlayer {
    private static VideoPlayer instance;
    /**
     * Guards creation in getInstance so only one instance, and one pair of receiver registrations,
     * is made.
     */
    private static Object LOCK = new Object();
    public MediaPlayer player;
    public Uri uri;
    public String surfaceDescription;
    public boolean paused = false;
    public PlaybackRequest request;
    /**
     * True between a call screen show broadcast and the following dismiss.
     */
    private boolean readyToPlay = false;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (CallScreenController.SHOW_ACTION.equals(intent.getAction())) {
                readyToPlay = true;
            } else if (CallScreenController.DISMISS_ACTION.equals(intent.getAction())) {
                // Replays the request saved before the show, provided its texture has not been
                // collected; the callback may be null by then, which onInfo tolerates.
                if (readyToPlay && request != null
                        && request.texture.get() != null) {
                    play(request.texture.get(), request.uri, request.callback.get());
                }
                readyToPlay = false;
            }
        }
    };

    private VideoPlayer() {
        // One registration per action, both on the application context.
        AppContext.getAppContext().registerReceiver(receiver, new IntentFilter(CallScreenController.SHOW_ACTION));
        AppContext.getAppContext().registerReceiver(receiver, new IntentFilter(CallScreenController.DISMISS_ACTION));
    }

    public static VideoPlayer getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new VideoPlayer();
            }
            return instance;
        }
    }

    public void play(SurfaceTexture surfaceTexture, Uri uri, final StateListener listener) {
        // A null uri does nothing.
        if (uri != null) {
            final PlaybackRequest newRequest = new PlaybackRequest(surfaceTexture, listener, uri);
            // While a call screen shows, release clears player and uri, so the same-uri check
            // below cannot match; otherwise the request is saved for replay on dismiss.
            if (readyToPlay) {
                release();
            } else {
                request = newRequest;
            }
            // The same uri already playing is left running. For example, calling play twice with
            // an unchanged uri keeps the first player, though the second request is still saved.
            if (uri.equals(this.uri) && player != null && player.isPlaying()) {
            } else if (paused) {
                player.start();
                paused = false;
            } else {
                // The old player is freed before a new one is made, so only one MediaPlayer is
                // held.
                if (player != null) {
                    player.reset();
                    player.release();
                }
                player = new MediaPlayer();
                try {
                    if (surfaceTexture != null) {
                        player.setSurface(new Surface(surfaceTexture));
                        surfaceDescription = surfaceTexture.toString();
                    } else {
                        surfaceDescription = "";
                        player.setSurface(null);
                    }
                    player.setDataSource(AppContext.getAppContext(), uri);
                    player.setLooping(true);
                    // Playback does not start here; start waits for the prepared callback below.
                    player.prepareAsync();
                    this.uri = uri;

                    player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            player.start();
                        }
                    });

                    player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                            // The listener is told once the first video frame renders. It is read
                            // through newRequest's weak reference, so a collected listener is skipped.
                            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                StateListener lis = newRequest.callback.get();
                                if (lis != null) {
                                    lis.onStateChanged();
                                }
                            }
                            return false;
                        }
                    });
                } catch (IOException | IllegalStateException e) {
                    // Setup errors are only logged; the listener is not told.
                    ErrorLogger.log(e);
                }
            }
        }

    }

    public void release() {
        if (player != null) {
            // The size listener is cleared before release so no callback reaches it afterward.
            player.setOnVideoSizeChangedListener(null);
            player.release();
            player = null;
        }
        // uri is cleared too, so the next play of the same uri builds a fresh player.
        uri = null;
    }

    public void setVideoSizeListener(MediaPlayer.OnVideoSizeChangedListener videoSizeListener) {
        // Applies only to the player that exists now; a player built later starts without it, so
        // call this after play.
        if (player != null) {
            player.setOnVideoSizeChangedListener(videoSizeListener);
        }
    }

    public static final class PlaybackRequest {
        /**
         * Weak references let the texture and listener be collected while a request waits for a
         * call screen to close.
         */
        public WeakReference<SurfaceTexture> texture;
        Uri uri;
        WeakReference<StateListener> callback;

        public PlaybackRequest(SurfaceTexture texture, StateListener callback, Uri uri) {
            this.texture = new WeakReference<>(texture);
            this.callback = new WeakReference<>(callback);
            this.uri = uri;
        }
    }
}
