/*
 * Hosts a ConfettiRenderer on an OpenGL ES 2.0 surface that keeps drawing frames. onPause stops
 * rendering, cancels any of the renderer's seven requests that were started, stamps the pause time
 * and drops queued handler messages. onResume runs a pending reload, then moves the start time of
 * every emitter's system forward by the pause, so animations continue where they stopped. Touch
 * events are forwarded to the renderer.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

public class ConfettiView extends GLSurfaceView {
    ConfettiRenderer renderer;

    public ConfettiView(Context context, MediaProvider mediaProvider, String source) {
        super(context);
        setEGLContextClientVersion(2);
        // Asks GLSurfaceView to keep the EGL context, and the textures in it, while paused. The
        // device may still release the context.
        setPreserveEGLContextOnPause(true);
        this.renderer = new ConfettiRenderer(context, mediaProvider, source);
        setRenderer(this.renderer);
        // Frames are drawn continuously, without requestRender calls.
        setRenderMode(RENDERMODE_CONTINUOUSLY);
    }

    @Override // android.opengl.GLSurfaceView
    public void onPause() {
        super.onPause();
        ConfettiRenderer confettiRenderer = this.renderer;
        // Each request is cancelled only if it exists.
        if (confettiRenderer.firstRequest != null) {
            confettiRenderer.firstRequest.cancel();
        }
        if (confettiRenderer.secondRequest != null) {
            confettiRenderer.secondRequest.cancel();
        }
        if (confettiRenderer.thirdRequest != null) {
            confettiRenderer.thirdRequest.cancel();
        }
        if (confettiRenderer.fourthRequest != null) {
            confettiRenderer.fourthRequest.cancel();
        }
        if (confettiRenderer.fifthRequest != null) {
            confettiRenderer.fifthRequest.cancel();
        }
        if (confettiRenderer.sixthRequest != null) {
            confettiRenderer.sixthRequest.cancel();
        }
        if (confettiRenderer.seventhRequest != null) {
            confettiRenderer.seventhRequest.cancel();
        }
        // Read by onResume to measure how long the view was paused.
        confettiRenderer.pauseTime = System.nanoTime();
        // Passing null removes every callback and message queued on the handler.
        confettiRenderer.handler.removeCallbacksAndMessages(null);
    }

    @Override // android.opengl.GLSurfaceView
    public void onResume() {
        super.onResume();
        ConfettiRenderer confettiRenderer = this.renderer;
        if (confettiRenderer.reloadPending) {
            confettiRenderer.reload();
        }
        // Shift all running systems by the time spent paused
        long pausedNanos = System.nanoTime() - confettiRenderer.pauseTime;
        // Also added to the renderer's running total of paused time.
        confettiRenderer.pausedDuration += pausedNanos;
        ConfettiScene confettiScene = confettiRenderer.scene;
        synchronized (confettiScene.emitters) {
            for (int i = 0; i < confettiScene.emitters.size(); i++) {
                // Moving startTime forward makes the elapsed time computed in draw skip the pause.
                confettiScene.emitters.get(i).system.shiftStartTime(pausedNanos);
            }
        }
        synchronized (confettiScene.pendingEmitters) {
            for (ConfettiEmitter confettiEmitter : confettiScene.pendingEmitters) {
                confettiEmitter.system.shiftStartTime(pausedNanos);
            }
            // extraEmitters are shifted while holding the pendingEmitters lock, not a lock of
            // their own.
            for (ConfettiEmitter confettiEmitter2 : confettiScene.extraEmitters) {
                confettiEmitter2.system.shiftStartTime(pausedNanos);
            }
        }
        confettiRenderer.resumeRendering();
    }

    @Override // android.opengl.GLSurfaceView
    public boolean onTouchEvent(MotionEvent motionEvent) {
        ConfettiRenderer confettiRenderer = this.renderer;
        confettiRenderer.onTouch(motionEvent);
        // Always consumes the event, so the view keeps receiving the rest of the gesture.
        return true;
    }

    public void setFakeGravity(GravitySensorListener gravitySensorListener) {
        ConfettiRenderer confettiRenderer = this.renderer;
        // Does nothing when no renderer is set.
        if (confettiRenderer != null) {
            confettiRenderer.fakeGravity = gravitySensorListener;
        }
    }

    public ConfettiRenderer getRenderer() {
        return this.renderer;
    }
}
