package com.melnovio.theme.personalized.home;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * The boost feature icon: while a boost runs its icon spins, and when the spin has played the
 * finish callback is told once.
 */
public final class BoostAnimatedIcon extends Drawable implements Animatable {
    private static final long SPIN_DURATION = 1500L;

    private final Drawable icon;
    /** What the running boost cleans; non-null while the icon stands for a boost in progress. */
    private BoostInfo boostInfo;
    private BoostDrawable.Callback finishCallback;
    private long startTime = -1L;

    public BoostAnimatedIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setBoostInfo(BoostInfo info) {
        boostInfo = info;
        invalidateSelf();
    }

    public void setFinishCallback(BoostDrawable.Callback callback) {
        finishCallback = callback;
    }

    @Override
    public void start() {
        startTime = SystemClock.uptimeMillis();
        invalidateSelf();
    }

    @Override
    public void stop() {
        if (startTime < 0) {
            return;
        }
        startTime = -1L;
        invalidateSelf();
        BoostDrawable.Callback callback = finishCallback;
        finishCallback = null;
        if (callback != null) {
            callback.onFinished(this);
        }
    }

    @Override
    public boolean isRunning() {
        return startTime >= 0 || boostInfo != null;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        icon.setBounds(bounds);
    }

    /** Three turns over the spin, slowing down towards the end. */
    @Override
    public void draw(Canvas canvas) {
        if (startTime < 0) {
            icon.draw(canvas);
            return;
        }
        float fraction = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) SPIN_DURATION);
        float eased = 1f - (1f - fraction) * (1f - fraction);
        Rect bounds = getBounds();
        canvas.save();
        canvas.rotate(1080f * eased, bounds.exactCenterX(), bounds.exactCenterY());
        icon.draw(canvas);
        canvas.restore();
        if (fraction >= 1f) {
            stop();
        } else {
            scheduleSelf(this::invalidateSelf, SystemClock.uptimeMillis() + 16L);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return icon.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return icon.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        icon.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        icon.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
