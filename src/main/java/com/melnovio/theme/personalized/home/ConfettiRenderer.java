package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws a confetti scene (the provider's textures as particles) on a GLSurfaceView, continuously;
 * time spent paused does not count.
 */
public final class ConfettiRenderer implements GLSurfaceView.Renderer {

    /** A texture unit the scene binds its textures to. */
    public static final class TextureData {
        public final int unit;

        public TextureData(int unit) {
            this.unit = unit;
        }
    }

    /** The unit quad, two signed bytes per corner, drawn as a triangle strip. */
    private static final byte[] QUAD = {-1, -1, 1, -1, -1, 1, 1, 1};

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ConfettiScene scene;
    /** Animations started for the scene; cancelled when the view pauses. */
    public Animator firstRequest;
    public Animator secondRequest;
    public Animator thirdRequest;
    public Animator fourthRequest;
    public Animator fifthRequest;
    public Animator sixthRequest;
    public Animator seventhRequest;
    public long pauseTime;
    public long pausedDuration;
    public volatile boolean reloadPending;
    public volatile GravitySensorListener fakeGravity;
    private long lastFrameTime;
    private int fps = 60;

    public ConfettiRenderer(Context context, MediaProvider mediaProvider, String source) {
        ByteBuffer quad = ByteBuffer.allocateDirect(QUAD.length).order(ByteOrder.nativeOrder());
        quad.put(QUAD).position(0);
        this.scene = new RotatedSpriteRenderer(quad, new TextureData(0), mediaProvider, source);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        scene.init();
        GLES20.glEnableVertexAttribArray(0);
        reloadPending = false;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        scene.resolution[0] = width;
        scene.resolution[1] = height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (reloadPending) {
            reloadPending = false;
            scene.loadTextures();
        }
        GravitySensorListener gravity = fakeGravity;
        if (gravity != null && gravity.dirty) {
            gravity.dirty = false;
            synchronized (scene.emitters) {
                for (ConfettiEmitter emitter : scene.emitters) {
                    // m/s² of tilt as pixels per second squared.
                    emitter.system.gravityMin = gravity.gravity[1] * 100f * ConfettiSystem.SIZE_UNIT;
                    emitter.system.velocityXMin = gravity.gravity[0] * 10f * ConfettiSystem.SIZE_UNIT;
                }
            }
        }
        long now = System.nanoTime() - pausedDuration;
        if (lastFrameTime != 0 && now > lastFrameTime) {
            fps = (int) Math.min(60, 1000000000L / (now - lastFrameTime));
        }
        lastFrameTime = now;
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        scene.draw(now, fps);
    }

    /** Loads the scene's textures again on the next frame. */
    public void reload() {
        reloadPending = true;
    }

    public void resumeRendering() {
        lastFrameTime = 0;
    }

    /** Marks the touchable particles under the finger as touched, so they go. */
    public void onTouch(MotionEvent event) {
        synchronized (scene.emitters) {
            for (ConfettiEmitter emitter : scene.emitters) {
                emitter.system.findTouchedParticle(event);
            }
        }
    }

    /** Uploads pixels into the texture id with the given filtering and wrapping. */
    public static void uploadTexture(int textureId, Bitmap pixels, TextureSettings settings) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        settings.apply(GLES20.GL_TEXTURE_2D);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, pixels, 0);
    }
}
