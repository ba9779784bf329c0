package com.melnovio.theme.personalized.home.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.melnovio.theme.personalized.home.ErrorLogger;
import com.melnovio.theme.personalized.home.VideoLayoutRunnable;
import com.melnovio.theme.personalized.home.VideoResizeRunnable;
import com.melnovio.theme.personalized.home.VideoStartRunnable;

/**
 * Plays a video (a file path or a URI such as android.resource://) on a TextureView, so it can be
 * faded and moved like any other view. Playback starts once both the video and the surface are
 * ready; the PlayListener hears each step.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    public enum ScaleType {
        FIT_XY, CENTER_CROP
    }

    /** Playback events; each has an empty default, so a listener takes only the ones it needs. */
    public interface PlayListener {
        default void onVideoReady() {
        }

        default void onVideoStarted() {
        }

        default void onVideoRendered(int surfaceWidth, int surfaceHeight) {
        }

        default void onVideoSizeChanged(int width, int height) {
        }

        default void onVideoInfo(int what, int extra) {
        }

        default void onVideoFinished() {
        }

        default void onVideoStopped() {
        }

        default void onVideoError(int what, int extra) {
        }
    }

    private MediaPlayer mediaPlayer;
    private Surface surface;
    private Uri uri;
    private boolean looping;
    private boolean prepared;
    private boolean startRequested;
    private ScaleType scaleType = ScaleType.FIT_XY;
    private PlayListener playListener;
    /** What the posted VideoLayoutRunnable, VideoResizeRunnable and VideoStartRunnable call. */
    public final Callbacks callbacks = new Callbacks();

    public final class Callbacks {
        public void layout(int width, int height) {
            if (playListener != null) {
                playListener.onVideoRendered(width, height);
            }
        }

        public void resize(int width, int height) {
            applyScale(width, height);
            if (playListener != null) {
                playListener.onVideoSizeChanged(width, height);
            }
        }

        public void start() {
            if (playListener != null) {
                playListener.onVideoStarted();
            }
        }
    }

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextureVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(this);
    }

    public void setPlayListener(PlayListener listener) {
        playListener = listener;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        prepared = false;
        openVideo();
    }

    /** Starts now if the video is ready, else as soon as it is. */
    public void start() {
        startRequested = true;
        if (prepared && mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            post(new VideoStartRunnable(this));
        }
    }

    public void stop() {
        startRequested = false;
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            prepared = false;
            mediaPlayer.prepareAsync();
            if (playListener != null) {
                playListener.onVideoStopped();
            }
        }
    }

    public void release() {
        startRequested = false;
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void openVideo() {
        if (uri == null || surface == null) {
            return;
        }
        boolean wasStartRequested = startRequested;
        release();
        startRequested = wasStartRequested;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setSurface(surface);
            mediaPlayer.setLooping(looping);
            mediaPlayer.setOnPreparedListener(mp -> {
                prepared = true;
                if (playListener != null) {
                    playListener.onVideoReady();
                }
                if (startRequested) {
                    start();
                }
            });
            mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) ->
                    post(new VideoResizeRunnable(this, width, height)));
            mediaPlayer.setOnInfoListener((mp, what, extra) -> {
                if (playListener != null) {
                    playListener.onVideoInfo(what, extra);
                }
                return false;
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                if (playListener != null) {
                    playListener.onVideoFinished();
                }
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                if (playListener != null) {
                    playListener.onVideoError(what, extra);
                }
                return true;
            });
            mediaPlayer.setDataSource(getContext(), uri);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            ErrorLogger.log(e);
            if (playListener != null) {
                playListener.onVideoError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    private void applyScale(int videoWidth, int videoHeight) {
        if (scaleType != ScaleType.CENTER_CROP || videoWidth == 0 || videoHeight == 0
                || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.max((float) getWidth() / videoWidth, (float) getHeight() / videoHeight);
        Matrix matrix = new Matrix();
        matrix.setScale(videoWidth * scale / getWidth(), videoHeight * scale / getHeight(),
                getWidth() / 2f, getHeight() / 2f);
        setTransform(matrix);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        post(new VideoLayoutRunnable(this, width, height));
        openVideo();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        release();
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
