package com.melnovio.theme.personalized.home;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.io.File;
import java.util.List;

/**
 * Base of the live and 3D wallpaper services. Stand-in for the GL renderer: the engine draws the
 * provider's layers for the set wallpaper with a Canvas, each shifted with the pages by its depth,
 * and plays the wallpaper's video (video.mp4 in its folder) on the surface when it has one.
 */
public abstract class GLWallpaperServiceBase extends WallpaperService {

    /** The scene that the engine draws. */
    protected abstract MediaProvider getRenderer();

    @Override
    public Engine onCreateEngine() {
        return new SceneEngine();
    }

    /** The video player's events: an error falls back to drawing; the video size is kept. */
    public static final class PlayerEventHandler {
        static int videoWidth;
        static int videoHeight;
        private final SceneEngine engine;

        PlayerEventHandler(SceneEngine engine) {
            this.engine = engine;
        }

        public boolean onPlayerError(MediaPlayer player) {
            engine.releasePlayer();
            engine.draw();
            return true;
        }

        public static void onVideoSizeChanged(int width, int height) {
            videoWidth = width;
            videoHeight = height;
        }
    }

    final class SceneEngine extends Engine {
        private MediaPlayer player;
        private float pageOffset;
        /** The scene's layers, read when the surface is created. */
        private List<ConfettiScene.CachedBitmap> layers;

        private String path() {
            return BitmapDecoder.getInstance().getName();
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            layers = getRenderer().getChildren(path());
            File video = new File(new File(BitmapDecoder.getDirectory(), path()), "video.mp4");
            if (video.isFile()) {
                try {
                    player = new MediaPlayer();
                    player.setSurface(holder.getSurface());
                    player.setDataSource(video.getAbsolutePath());
                    player.setLooping(true);
                    player.setOnErrorListener(new PlayerErrorForwarder(new PlayerEventHandler(this)));
                    player.setOnVideoSizeChangedListener(VideoSizeListener.INSTANCE);
                    player.prepare();
                    player.start();
                    return;
                } catch (Exception e) {
                    ErrorLogger.log(e);
                    releasePlayer();
                }
            }
            draw();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (player != null) {
                if (visible) {
                    player.start();
                } else {
                    player.pause();
                }
            } else if (visible) {
                draw();
            }
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels) {
            pageOffset = xOffset;
            if (player == null) {
                draw();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            releasePlayer();
            super.onSurfaceDestroyed(holder);
        }

        void releasePlayer() {
            if (player != null) {
                player.release();
                player = null;
            }
        }

        /** Draws each layer over the frame, deeper layers moving further as the pages scroll. */
        void draw() {
            if (layers == null) {
                return;
            }
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = holder.lockCanvas();
            if (canvas == null) {
                return;
            }
            try {
                canvas.drawColor(Color.BLACK);
                Rect frame = holder.getSurfaceFrame();
                for (ConfettiScene.CachedBitmap layer : layers) {
                    int shift = (int) ((0.5f - pageOffset) * layer.depth * frame.width());
                    Rect target = new Rect(frame);
                    target.offset(shift + (int) layer.offsetX, (int) layer.offsetY);
                    canvas.drawBitmap(layer.bitmap, null, target, null);
                }
            } finally {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }
}
