/*
 * Texture view that plays a video through the shared VideoPlayer singleton onto its own surface
 * and acts as a CallScreenCallback. play() starts at once when the surface exists, otherwise it
 * sets a pending flag that onSurfaceTextureAvailable consumes. Because the player is shared,
 * isOwnedPlayback checks that the player is idle, or playing this view's URI on this view's
 * surface, before showing or dismissing. A cover view is hidden on the player's state callback and
 * shown again when the player is released.
 */
package com.bravoria.call.views;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

import com.melnovio.theme.personalized.home.CallScreenCallback;
import com.melnovio.theme.personalized.home.ScaledTextureView;
import com.melnovio.theme.personalized.home.StateListener;
import com.melnovio.theme.personalized.home.VideoPlayer;

public class VideoPlayerView extends ScaledTextureView
        implements TextureView.SurfaceTextureListener, CallScreenCallback {

    private View coverView;

    public VideoPlayerView(final Context context) {
        super(context);
        init();
    }

    public VideoPlayerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoPlayerView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private boolean surfaceReady;
    /**
     * surfaceReady and pendingStart together defer a play() request that arrives before the
     * texture exists.
     */
    private boolean pendingStart;

    private String videoTag;
    private Uri videoUri;
    /**
     * True makes onDismiss only pause, leaving release to surface destruction; false makes
     * onDismiss release the player.
     */
    private boolean stopOnDetach = false;

    public String getVideoTag() {
        return videoTag;
    }

    public void setVideoTag(final String tag) {
        videoTag = tag;
    }

    public void setUri(final Uri uri) {
        videoUri = uri;
    }

    private void init() {
        setScaleType(ScaledTextureView.ScaleType.CENTER_CROP);
        // Registers this view as its own surface listener through the superclass method.
        super.setSurfaceTextureListener(this);
    }

    public void setVideoCover(final View coverView) {
        this.coverView = coverView;
    }

    private boolean isOwnedPlayback() {
        final Uri currentUri = VideoPlayer.getInstance().uri;
        final String currentSurfaceDescription = VideoPlayer.getInstance().surfaceDescription;
        // && binds tighter than ||, so ownership holds when the player has no URI, or when both
        // the URI and the surface description match this view; a player drawing on another view's
        // texture is left alone.
        return currentUri == null || currentUri.equals(videoUri) &&
                TextUtils.equals(currentSurfaceDescription, getViewTokenString());
    }

    private String getViewTokenString() {
        // The surface is identified by the SurfaceTexture's toString(); with no texture the token
        // is empty.
        return getSurfaceTexture() == null ? "" : getSurfaceTexture().toString();
    }

    @Override
    public final void onDismiss() {
        if (isOwnedPlayback()) {
            if (stopOnDetach) {
                if (isOwnedPlayback()) {
                    final VideoPlayer videoPlayer = VideoPlayer.getInstance();
                    if (videoPlayer.player.isPlaying()) {
                        videoPlayer.player.pause();
                        videoPlayer.paused = true;
                    }
                }
            } else {
                if (coverView != null) coverView.setVisibility(View.VISIBLE);
                VideoPlayer.getInstance().release();
                VideoPlayer.getInstance().setVideoSizeListener(null);
            }
        }
    }

    private void startPlayback() {
        final StateListener startListener = new StateListener() {
            @Override
            public void onStateChanged() {
                // Hides the cover on the player's state callback so the video replaces it on
                // screen.
                if (coverView != null) coverView.setVisibility(View.INVISIBLE);
            }
        };
        VideoPlayer.getInstance().play(getSurfaceTexture(), videoUri, startListener);
        VideoPlayer.getInstance().setVideoSizeListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                // Zero sizes are ignored; real sizes update the content size used for the crop
                // scaling.
                if (width != 0 && height != 0) {
                    setContentWidth(width);
                    setContentHeight(height);
                    applyContentSize();
                }
            }
        });

        // Cleared so a later surface recreation does not replay the request.
        pendingStart = false;
    }

    public final void play() {
        if (surfaceReady) startPlayback();
        else pendingStart = true;
    }

    @Override
    public final void onShow() {
        if (isOwnedPlayback()) play();
    }

    public void setOnlyStopPlayerWhenViewDetached(final boolean stopOnDetach) {
        this.stopOnDetach = stopOnDetach;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        surfaceReady = true;
        if (pendingStart) {
            startPlayback();
            pendingStart = false;
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Marked unready first so any later play() waits for a new surface.
        surfaceReady = false;
        onDismiss();
        if (stopOnDetach && isOwnedPlayback()) {
            VideoPlayer.getInstance().release();
            VideoPlayer.getInstance().setVideoSizeListener(null);
        }
        // The texture is released here, and returning false tells TextureView not to release it
        // again.
        surface.release();

        final VideoPlayer videoPlayer = VideoPlayer.getInstance();
        // Drops the player's pending request reference when it points at this released surface.
        if (videoPlayer.request != null && videoPlayer.request.texture.get() == surface) {
            videoPlayer.request.texture.clear();
        }
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
