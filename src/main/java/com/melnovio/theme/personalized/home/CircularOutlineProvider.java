/*
 * Outline that grows from a center point as a rectangle clamped to bounds, with its corners
 * rounded by half its height.
 */
package com.melnovio.theme.personalized.home;

import android.annotation.TargetApi;
import android.graphics.Rect;

@TargetApi(21)
public class CircularOutlineProvider extends AnimatedOutlineProvider {
    protected Rect bounds;
    private int centerX;
    private int centerY;

    public CircularOutlineProvider(int centerX, int centerY, Rect bounds) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.bounds = bounds;
        this.radius = bounds.height() / 2.0f;
    }

    @Override // com.melnovio.theme.personalized.home.AnimatedOutlineProvider
    public void setProgress(float progress) {
        // Example: bounds (0,0,200,100), center (50,50), progress 0.5 gives radius max(50,150)*0.5
        // = 75, rect (0,0,125,100) and corner radius 50; the height is halved in integer
        // arithmetic, so odd heights round down.
        int radius = (int) (Math.max(this.centerX, this.bounds.width() - this.centerX) * progress);
        this.outlineRect.left = Math.max(this.bounds.left, this.centerX - radius);
        this.outlineRect.top = Math.max(this.bounds.top, this.centerY - radius);
        this.outlineRect.right = Math.min(this.bounds.right, this.centerX + radius);
        this.outlineRect.bottom = Math.min(this.bounds.bottom, this.centerY + radius);
        this.radius = this.outlineRect.height() / 2;
    }
}
