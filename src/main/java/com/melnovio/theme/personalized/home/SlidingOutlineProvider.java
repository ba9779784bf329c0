/*
 * Slides the outline's left and right edges between the target positions and the bounds, keeping
 * top, bottom and corner radius fixed.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Rect;

public final class SlidingOutlineProvider extends CircularOutlineProvider {
    private final int targetLeft;
    private final int targetRight;

    public SlidingOutlineProvider(Rect bounds, int targetLeft, int targetRight) {
        super(0, 0, bounds);
        this.outlineRect.set(bounds);
        this.targetLeft = targetLeft;
        this.targetRight = targetRight;
    }

    @Override // com.melnovio.theme.personalized.home.CircularOutlineProvider, com.melnovio.theme.personalized.home.AnimatedOutlineProvider
    public final void setProgress(float progress) {
        // Progress 1 gives the bounds and 0 gives the targets; for example, bounds 0..200 with
        // targets 80..120 at progress 0.5 gives 40..160.
        this.outlineRect.left = (int) ((this.bounds.left * progress) + ((1.0f - progress) * this.targetLeft));
        this.outlineRect.right = (int) ((this.bounds.right * progress) + ((1.0f - progress) * this.targetRight));
    }
}
