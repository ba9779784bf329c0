/*
 * Holds the state shared with its animator listeners: the measured path, the latest position and
 * tangent, scale factors applied when reporting a point, and the repeat and cycle counters that
 * set progress.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;

public final class PathFollower {
    
    static int screenWidth = 360;
    static int screenHeight = 640;
    
    float[] position = new float[2];
    float[] tangent = new float[2];
    float pathLength;
    int repeatCount;
    Path path;
    int duration = 150;
    int cycleCount = 1;
    
    float scaleX = 1.0f;
    float scaleY = 1.0f;
    
    ValueAnimator animator;
    PathMeasure pathMeasure;
    PositionListener listener;

    float progress;

    /**
     * Expects the animator to be assigned already, and cancels it only while it runs.
     */
    public final void stop() {
        if (animator.isRunning()) {
            animator.cancel();
        }
    }

    public interface PositionListener {
        void onPositionChanged(float x, float y);
    }
}
