/*
 * Abstract base for thumbnails that draw on a Canvas, take touches and report their size, grid
 * layout and progress. Subclasses supply all of that behaviour. This class only keeps the active
 * flag, which activate and deactivate switch.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;

public abstract class AbstractThumbnail {
    /**
     * Starts false. Being protected, subclasses can read it directly.
     */
    protected boolean active = false;

    public final void deactivate() {
        active = false;
    }

    public final void activate() {
        active = true;
    }

    public abstract boolean isAnimating();

    public abstract void prepare();

    public abstract void onSizeChanged(int width, int height);

    public abstract void draw(Canvas canvas);

    public abstract void handleTouch(MotionEvent event, int pointerId, int count, int pos);

    public abstract int getItemCount();

    public abstract float getProgress();

    public abstract int getThumbWidth();

    public abstract boolean isVisible();

    public abstract void update();

    public abstract int getColumnCount();

    public abstract Point getThumbSize();
}
