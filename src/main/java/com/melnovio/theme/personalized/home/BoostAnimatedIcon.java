package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * The boost feature icon: while a boost runs its icon spins, and when the spin has played (and
 * the clean behind it has ended) the finish callback is told once and the boost tip follows.
 */
public final class BoostAnimatedIcon extends Drawable implements Animatable {
    private static final long SPIN_DURATION = 1500L;

    private final Drawable icon;
    /** What the running boost cleans; non-null while the icon stands for a boost in progress. */
    private BoostInfo boostInfo;
    private BoostDrawable.Callback finishCallback;
    private long startTime = -1L;
    /** Where the boost tip shows after the spin (the launcher); none, no tip. */
    public Context target;
    /** The boost the last spin played, and the MB its clean freed: what the tip shows. */
    BoostInfo spinState;
    int freedMegabytes;
    /** The spin, as the cleaner counts it. */
    final Animatable animation = this;
    /** A clean runs behind the spin, which ends no sooner than the clean. */
    private boolean cleaning;
    private boolean spinEnded;
    private final Runnable endSpin = this::endSpin;

    /** The load listener of the boost tip's ad: the tip asks the ad view itself whether it loaded. */
    static final class AdCallback implements AdView2.AdLoadListener {
        final BoostAnimatedIcon owner;

        AdCallback(BoostAnimatedIcon owner) {
            this.owner = owner;
        }
    }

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
        spinState = boostInfo;
        spinEnded = false;
        invalidateSelf();
        scheduleSelf(endSpin, startTime + SPIN_DURATION);
    }

    /** The cleaner starts a clean behind this spin. */
    public void startClean() {
        cleaning = true;
    }

    /** The clean behind the spin freed this many MB; a spin that has played ends now. */
    public void finishClean(int megabytes) {
        freedMegabytes = megabytes;
        cleaning = false;
        if (spinEnded) {
            stop();
        }
    }

    private void endSpin() {
        if (startTime >= 0 && !spinEnded) {
            spinEnded = true;
            if (!cleaning) {
                stop();
            }
        }
    }

    /**
     * A boost spin that ends frees the icon for the next click and, shown in a launcher, is
     * followed by its tip.
     */
    @Override
    public void stop() {
        if (startTime < 0) {
            return;
        }
        startTime = -1L;
        unscheduleSelf(endSpin);
        invalidateSelf();
        BoostDrawable.Callback callback = finishCallback;
        finishCallback = null;
        if (callback != null) {
            callback.onFinished(this);
        }
        if (spinState != null) {
            boostInfo = null;
            if (target != null) {
                new Handler(Looper.getMainLooper()).post(new SixInOneTask(this));
            }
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
        float fraction = (SystemClock.uptimeMillis() - startTime) / (float) SPIN_DURATION;
        float eased = 1f - (1f - Math.min(1f, fraction)) * (1f - Math.min(1f, fraction));
        // Past its three turns the spin goes on, two turns a spin time, while the clean runs.
        float angle = fraction < 1f ? 1080f * eased : 1080f + 720f * (fraction - 1f);
        Rect bounds = getBounds();
        canvas.save();
        canvas.rotate(angle, bounds.exactCenterX(), bounds.exactCenterY());
        icon.draw(canvas);
        canvas.restore();
        if (fraction >= 1f) {
            endSpin();
        }
        if (startTime >= 0) {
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
