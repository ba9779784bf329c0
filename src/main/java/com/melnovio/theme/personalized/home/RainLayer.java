/*
 * Animates white rain streaks that slide along a fixed 23-degree slant and fade out near the end
 * of their path. The constructor builds a list of streaks, sorted by x, whose count and size
 * depend on a density level. Two inherited animators each write their own phase field and
 * invalidate the view. drawRain picks phaseA or phaseB by the inherited phaseMode, offsets it by
 * each streak's own phase, and draws a rotated thin rect at the resulting point. Right-to-left
 * layouts flip the horizontal direction and the tilt.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.RectF;

import com.melnovio.theme.personalized.home.weather.WeatherAnimView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public final class RainLayer extends BaseLayer {

    private final float streakLength;
    private final float sinAngle;
    private final float cosAngle;
    private final RectF streakRect;
    private final Point screenSize;
    private final int gapMin;
    float phaseA;
    float phaseB;
    private List<Streak> streaks = new ArrayList<>(32);
    private boolean mirrored = DisplayUtils2.isRtl();
    private Random random;

    public RainLayer(WeatherAnimView view, int level) {
        super(view);
        paint.setColor(0xFFFFFFFF);
        random = new Random(System.currentTimeMillis());
        // Template rect for a streak: drawRain replaces its width for each streak and keeps only
        // its 1 dp bottom as the thickness.
        streakRect = new RectF(0, 0, DisplayUtils2.dpToPx(60), DisplayUtils2.dpToPx(1));
        screenSize = DisplayUtils.getScreenSize((Activity) view.getContext());
        // Vertical distance over which a streak is visible; drawRain fades streaks out over its
        // last 20 percent.
        streakLength = DisplayUtils2.dpToPx(280);
        double angle = Math.toRadians(23);
        sinAngle = (float) Math.sin(angle);
        cosAngle = (float) Math.cos(angle);
        // Minimum horizontal gap between neighbouring streaks; populate moves any streak that sits
        // closer than this to either neighbour.
        gapMin = DisplayUtils2.dpToPx(8);
        animatorA.setInterpolator(ViewAnimations.linearInterpolator);
        animatorA.setDuration(1400);
        animatorA.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseA = (float) animation.getAnimatedValue();
                weatherView.invalidate();
            }
        });
        animatorB.setInterpolator(ViewAnimations.linearInterpolator);
        animatorB.setDuration(1400);
        animatorB.setRepeatMode(ValueAnimator.RESTART);
        animatorB.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseB = (float) animation.getAnimatedValue();
                weatherView.invalidate();
            }
        });
        populate(level);
    }

    private void populate(int level) {
        int minW, wRange;
        float speedMax;
        int count;
        // Each level sets the width range in dp (minW to minW + wRange - 1), the travel distance
        // used as speed, and the streak count. For example, MEDIUM gives 20 streaks 30 to 79 dp
        // wide. An unknown level returns early with an empty list, so nothing is drawn.
        switch (level) {
            case DensityLevel.MEDIUM:
                wRange = 50;
                minW = 30;
                speedMax = DisplayUtils2.dpToPx(800);
                count = 20;
                break;
            case DensityLevel.HEAVY:
                wRange = 60;
                minW = 40;
                speedMax = DisplayUtils2.dpToPx(1000);
                count = 27;
                break;
            case DensityLevel.LIGHT:
                speedMax = DisplayUtils2.dpToPx(500);
                wRange = 30;
                minW = 20;
                count = 13;
                break;
            default:
                return;
        }
        while (count-- > 0) {
            int x = random.nextInt(screenSize.x);
            // drawRain moves streaks left as they fall (right when mirrored), so each start is
            // shifted half a screen the other way. On a 1080-pixel screen x lands in 540..1619, or
            // -540..539 when mirrored.
            x += mirrored ? -screenSize.x / 2 : screenSize.x / 2;
            streaks.add(new Streak(x, 0.1f + random.nextFloat() * 0.3f, DisplayUtils2.dpToPx(minW + random.nextInt(wRange)), speedMax, random.nextFloat()));
        }
        // Sorting by x lets the gap pass compare only adjacent streaks.
        Collections.sort(streaks);
        for (int i = 1, size = streaks.size(); i < size - 1; i++) {
            Streak streak = streaks.get(i);
            Streak previous = streaks.get(i - 1);
            Streak next = streaks.get(i + 1);
            // A crowded streak moves to the midpoint of its neighbours: neighbours at 100 and 140
            // put it at 120. The first and last streaks are never moved.
            if (streak.x - previous.x < gapMin || next.x - streak.x < gapMin) {
                streak.x = (previous.x + next.x) / 2;
            }
        }
    }

    @Override
    public void start() {
        super.start();
        // Restarts animatorA from the beginning after the base start, cancelling any run in
        // progress.
        if (animatorA.isRunning()) {
            animatorA.cancel();
        }
        animatorA.start();
    }

    @Override
    public void draw(Canvas canvas) {

    }

    @Override
    public void drawOverlay(Canvas canvas) {
        drawRain(canvas);
    }

    @Override
    public void drawFront(Canvas canvas) {
        drawRain(canvas);
    }

    private void drawRain(Canvas canvas) {
        float phase = phaseMode == PhaseMode.A ? phaseA : phaseB;
        int dir = mirrored ? -1 : 1;
        for (Streak streak : streaks) {
            // Each streak runs its own cycle: the shared phase minus its offset, wrapped into
            // 0..1. For example, phase 0.2 and offset 0.7 give 0.5.
            float pro = phase - streak.phase;
            if (pro < 0) {
                pro += 1;
            }
            // Travel is speed * pro along the slant: the sin part goes to x and the cos part to y.
            // The width * cosAngle terms move the start up and back, so at pro 0 the streak begins
            // above the top edge.
            float x = streak.x - dir * streak.speed * pro * sinAngle + dir * streak.width * cosAngle;
            float y = streak.speed * pro * cosAngle - streak.width * cosAngle;
            float alpha;
            // Opacity stays full until y reaches 80% of streakLength, then falls linearly to 0 at
            // 100%. With streakLength 280, y = 252 gives 1 - 28 / 56 = 0.5.
            if (y < streakLength * 0.8f) {
                alpha = 1;
            } else if (y > streakLength * 1.0f) {
                alpha = 0;
            } else {
                // alpha from 1  to 0
                alpha = 1 - (y - streakLength * 0.8f) / (0.2f * streakLength);
            }
            if (alpha <= 0) {
                continue;
            }
            // Fade times the streak's 0.1 to 0.4 factor times the layer alpha, scaled to 0..255.
            paint.setAlpha((int) (alpha * (255 * streak.alpha * this.alpha)));
            float width = streak.width;
            canvas.save();
            canvas.translate(x, y);
            // Rotating by 90 + 23 (90 - 23 when mirrored) lays the rect's width along the
            // direction of travel.
            float angle = 0 + 90f + dir * 23;
            canvas.rotate(angle);
            streakRect.set(0, 0, width, streakRect.bottom);
            canvas.drawRect(streakRect, paint);
            canvas.restore();
        }
    }

    /**
     * Level constants accepted by the constructor; any other value yields no streaks.
     */
    public static final class DensityLevel {
        public static final int LIGHT = 1;
        public static final int MEDIUM = 2;
        public static final int HEAVY = 3;

        protected DensityLevel() {
        }
    }

    /**
     * One streak's start x, travel distance (speed), phase offset, alpha factor and width. x is
     * mutable so populate can spread streaks apart.
     */
    static final class Streak implements Comparable {
        int x;
        float speed;
        float phase;
        public float alpha;
        public float width;

        Streak(int x, float alpha, float width, float speed, float phase) {
            this.x = x;
            this.alpha = alpha;
            this.width = width;
            this.speed = speed;
            this.phase = phase;
        }

        @Override
        public int compareTo(Object o) {
            // Orders streaks by ascending x; an object that is not a Streak compares as equal.
            return o instanceof Streak ? x - ((Streak) o).x : 0;
        }
    }


}
