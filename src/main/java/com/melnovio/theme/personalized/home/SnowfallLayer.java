/*
 * Animates a grid of sprites drifting sideways across the screen along a shallow arc while each
 * one fades out and back in on its own cycle. The constructor loads six sprites, derives the arc
 * from the screen width, seeds twenty particles (4 rows by 5 columns, one per cell), and sets
 * animatorB to a 40-second linear loop whose value becomes progress. draw paints particles at
 * their seeded x. drawFront shifts x by progress times the screen width, wrapping at the left
 * edge, advances each fade state and recomputes y on the arc. start calls the base startAnimation
 * and records startTime, from which the fade delays count.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.melnovio.theme.personalized.home.weather.WeatherAnimView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class SnowfallLayer extends BaseLayer {

    private static final int MIN_Y = DisplayUtils2.dpToPx(100);
    private static final int MAX_Y = DisplayUtils2.dpToPx(300);
    /**
     * Boxed animated value from animatorB, read by drawFront.
     */
    Float progress;
    private Bitmap[] sprites;
    private int screenWidth;
    /**
     * Coefficients of y = curvature * x * x + slope * x + baseOffset, shared by all particles.
     */
    private float curvature, slope, baseOffset;
    private int rowCount = 4;
    private int columnCount = 5;
    private int perCell = 1;
    private int particleCount = rowCount * columnCount * perCell;
    private List<Particle> particles = new ArrayList<>(particleCount);
    private long startTime;

    public SnowfallLayer(WeatherAnimView view) {
        super(view);
        Bitmap sprite0 = BitmapLoader.loadBitmap(R.drawable.apw);
        Bitmap sprite1 = BitmapLoader.loadBitmap(R.drawable.apz);
        Bitmap sprite2 = BitmapLoader.loadBitmap(R.drawable.apx);
        Bitmap sprite3 = BitmapLoader.loadBitmap(R.drawable.aq0);
        Bitmap sprite4 = BitmapLoader.loadBitmap(R.drawable.apy);
        Bitmap sprite5 = BitmapLoader.loadBitmap(R.drawable.aq1);
        sprites = new Bitmap[]{sprite0, sprite1, sprite2, sprite3, sprite4, sprite5};
        screenWidth = DisplayUtils2.getScreenWidth(view.getContext());
        // With slope = -curvature * w, the curve equals baseOffset at x = 0 and x = w. It reaches
        // baseOffset - curvature * w * w / 4 at mid-screen, which works out to about 33 dp higher
        // than at the edges.
        curvature = DisplayUtils2.dpToPx(100) * 4f / (screenWidth * 3 * screenWidth);
        slope = -curvature * screenWidth;
        // Each particle later subtracts (MAX_Y - baseY), so at both screen edges it sits at its
        // seeded y.
        baseOffset = MAX_Y;
        initParticles();
        animatorB.setDuration(40000);
        animatorB.setRepeatMode(ValueAnimator.RESTART);
        animatorB.setInterpolator(ViewAnimations.linearInterpolator);
        animatorB.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                weatherView.invalidate();
            }
        });
        animatorB.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                for (Particle particle : particles) {
                    particle.drawY = particle.baseY;
                }
            }
        });
    }

    private void initParticles() {
        Random random = new Random();
        // Columns split the screen width and rows split the MIN_Y..MAX_Y band. Particle i goes in
        // cell i / perCell at a random point inside it; with 5 columns, i = 7 lands in column 2,
        // row 1.
        int columnUnit = screenWidth / columnCount;
        int rowRange = (MAX_Y - MIN_Y) / rowCount;
        for (int i = 0; i < particleCount; i++) {
            int index = i / perCell;
            int column = index % columnCount;
            int row = index / columnCount;
            int x = column * columnUnit + random.nextInt(columnUnit);
            int y = MIN_Y + random.nextInt(rowRange) + row * rowRange; // 随机点
            // The starting state is 4, 5 or 6; drawFront shows how each one advances.
            int state = 4 + random.nextInt(3);
            int type = random.nextInt(6);
            // Fading waits 0, 1 or 2 seconds after startTime.
            long delay = random.nextInt(3) * 1000;
            // Alpha changes by 4 to 6 each frame; a step of 5 takes 51 frames to go from 255 to 0.
            int fadeStep = 4 + random.nextInt(3);
            Particle particle = new Particle(x, y, type, state, delay, fadeStep);
            particles.add(particle);
        }
    }

    @Override
    public void start() {
        super.startAnimation();
        startTime = System.currentTimeMillis();
    }

    /**
     * This override does nothing, so start, which calls super.startAnimation() directly, is the
     * only way this layer reaches the base startAnimation.
     */
    @Override
    public void startAnimation() {
    }

    @Override
    public void draw(Canvas canvas) {
        for (int i = 0; i < particleCount; i++) {
            Particle particle = particles.get(i);
            // Static pass: each particle sits at its seeded x, with y taken from the same curve.
            particle.drawY = curvature * particle.baseX * particle.baseX + slope * particle.baseX + baseOffset - (MAX_Y - particle.baseY);
            if (!sprites[particle.spriteIndex].isRecycled())
                canvas.drawBitmap(sprites[particle.spriteIndex], particle.baseX, particle.drawY, paint);
        }
    }

    @Override
    public void drawOverlay(Canvas canvas) {
    }

    @Override
    public void drawFront(Canvas canvas) {
        long time = (System.currentTimeMillis() - startTime);
        for (int i = 0; i < particleCount; i++) {
            Particle particle = particles.get(i);
            // Shifts left by progress times the screen width and wraps once. For example, baseX
            // 200, width 1080 and progress 0.5 give 200 - 540 = -340, which wraps to 740.
            particle.drawX = particle.baseX - screenWidth * progress;
            if (particle.drawX < 0) {
                particle.drawX += screenWidth;
            }
            // Once the delay has passed, state 5 lowers alpha to 0 and then switches to 4. State 4
            // raises alpha to 255 and then holds in state 0 for 20 frames before returning to 5.
            // State 6 matches no branch, so it stays opaque.
            if (particle.state == 5 && time > particle.delay) {
                particle.alpha -= particle.fadeStep;
                if (particle.alpha <= 0) {
                    particle.alpha = 0;
                    particle.state = 4;
                }
            } else if (particle.state == 4 && time > particle.delay) {
                particle.alpha += particle.fadeStep;
                if (particle.alpha >= 255) {
                    particle.alpha = 255;
                    particle.state = 0;
                    particle.frameCounter = 20;
                }
            }
            if (particle.state == 0) {
                particle.frameCounter--;
                if (particle.frameCounter == 0) {
                    particle.state = 5;
                }
            }
            paint.setAlpha((int) (particle.alpha * alpha));
            // y follows the curve at the moved x, so a particle rises toward mid-screen and drops
            // back near the edges.
            particle.drawY = curvature * particle.drawX * particle.drawX + slope * particle.drawX + baseOffset - (MAX_Y - particle.baseY);
            if (!sprites[particle.spriteIndex].isRecycled()) {
                canvas.drawBitmap(sprites[particle.spriteIndex], particle.drawX, particle.drawY, paint);
            }
        }
    }

    /**
     * Holds the seed position, the current draw position, an index into sprites, and the fade
     * state with its alpha, delay, step and state-0 hold counter.
     */
    static final class Particle {
        float baseX, baseY, drawY, drawX;
        public int spriteIndex;
        public int alpha, state;
        int frameCounter;
        long delay;
        int fadeStep;

        public Particle(float baseX, float baseY, int spriteIndex, int state, long delay, int fadeStep) {
            this.baseX = baseX;
            this.baseY = baseY;
            drawY = baseY;
            drawX = baseX;
            this.spriteIndex = spriteIndex;
            this.state = state;
            this.delay = delay;
            this.fadeStep = fadeStep;
            // Only state 5 starts transparent; states 4 and 6 start opaque.
            if (state == 5) {
                alpha = 0;
            } else {
                alpha = 255;
            }
        }
    }
}
