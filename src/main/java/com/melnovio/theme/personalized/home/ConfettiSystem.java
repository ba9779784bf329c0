/*
 * Simulates and draws a set of confetti particles. start recycles every live particle, spawns
 * particleCount new ones at time zero and marks the system running. Each draw call then turns the
 * frame time into elapsed milliseconds, tops up particles through spawnByFps, advances them with
 * updateParticles and draws them. New particles come from a pool of recycled ones or from the
 * ParticleFactory, are randomized from this object's public ranges and the ParticleRanges config,
 * and are offered to the ParticleLimiter. The particle list is locked when it changes and during
 * findTouchedParticle, and the system stops once the list is empty and durationMs has passed.
 */
package com.melnovio.theme.personalized.home;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Random;

public final class ConfettiSystem {
    public static final float SIZE_UNIT = DisplayUtils2.getDensity() / 3.0f;
    /**
     * Like the other Min/Max and Start/End pairs, randomBetween reads this as a half-width around
     * its partner value, not as a bound.
     */
    public float spinEnd;
    public float velocityXMin;
    public float delayMax;
    public float rotationMax;
    public int widthMin;
    public Interpolator xInterpolator;
    public int particleCount;
    public float scaleEnd;
    public float opacityStart;
    public float delayMin;
    public float angleMax;
    public float opacityEnd;
    public float gravityMax;
    public Float alphaFadeStart;
    public Float rotationEnd;
    public float speedMax;
    public float dampingMax;
    public float hueMin;
    public float hueMax;
    public Float scaleFrom;
    /**
     * Volatile. ConfettiEmitter.start sets it to Long.MAX_VALUE.
     */
    public volatile long durationMs;
    public float angleMin;
    public float rotationMin;
    public float alphaMin;
    public float alphaMax;
    public Interpolator yInterpolator;
    public boolean touchable;
    public boolean rotates;
    public float spinStart;
    public long startTime;
    public float sizeMax;
    /**
     * Elapsed milliseconds up to which emission has been counted. 0 means spawnByFps has not
     * recorded a time yet.
     */
    private long lastEmitTime;
    public Float fadeEnd;
    public float dampingMin;
    public int widthMax;
    /**
     * Set by setFrameDuration. It scales how many particles spawnByFps adds per elapsed
     * millisecond.
     */
    private float frameDurationSec;
    private float emitRate;
    public Float fadeStart;
    public float speedMin;
    private final ParticleFactory factory;
    private final ParticleLimiter limiter;
    public float gravityMin;
    public float velocityXMax;
    private final Random random = new Random();
    /**
     * Recycled particles, which spawn reuses before it asks the factory for new ones.
     */
    private final Queue<MotionState> pool = new LinkedList();
    /**
     * Live particles. Its lock guards structural changes and the touch search, and draw returns
     * this same list.
     */
    private final List<MotionState> particles = new ArrayList(300);
    /**
     * Smoothed frame rate. It starts at 60, so emission starts at the full rate.
     */
    private float fps = 60.0F;
    public volatile ParticleRanges config;
    public long batchId;
    public boolean running;
    public float sizeMin = 1.0F;
    public Float rotationStart;
    public Float scaleTo;
    public float scaleMin;
    private Rect bounds;
    public Float alphaFadeEnd;

    public ConfettiSystem(ParticleFactory particleFactory, ParticleLimiter particleLimiter, ParticleRanges particleRanges, int width, int height) {
        this.factory = particleFactory;
        this.limiter = particleLimiter;
        this.config = particleRanges;
        // Stays -1 until a caller assigns a batch id. Every particle spawned after that copies the
        // id.
        this.batchId = -1L;
        this.bounds = new Rect(0, 0, width, height);
    }

    public final ConfettiSystem setFrameDuration(float frameDurationMs) {
        // For example, a frameDurationMs of 16 gives frameDurationSec 0.016 and emitRate 62.5.
        this.frameDurationSec = frameDurationMs / 1000.0f;
        this.emitRate = 1.0f / this.frameDurationSec;
        return this;
    }

    public final ConfettiSystem start() {
        // Cleared first and set again only after the initial burst, so isFinished reports true
        // while the reset runs.
        this.running = false;
        this.lastEmitTime = 0L;
        synchronized (this.particles) {
            Iterator<MotionState> it = this.particles.iterator();
            while (it.hasNext()) {
                recycle(it.next());
                it.remove();
            }
        }
        // Initial burst: every one of these particles is timed from 0 plus its own random delay.
        spawn(this.particleCount, 0L);
        this.running = true;
        this.startTime = System.nanoTime();
        return this;
    }

    public final boolean isFinished() {
        return !this.running;
    }

    /**
     * A null factory result skips that slot, so fewer than count particles may be added.
     */
    private void spawn(int count, long time) {
        Float targetRotation;
        Float fade;
        Float alphaFade;
        for (int i = 0; i < count; i++) {
            MotionState poll = this.pool.poll();
            // A pooled particle is reused first. A null from the factory skips this slot.
            if (poll == null && (poll = this.factory.create(this.random)) == null) {
                continue;
            }
            int attempts = 0;
            // Re-randomizes the same particle until the limiter accepts it or maxAttempts tries
            // are used up. After the last try the particle is added even if it was rejected.
            do {
                attempts++;
                ParticleRanges particleRanges = this.config;
                Random random = this.random;
                poll.reset();

                // Start time is the spawn time plus a delay of delayMin ± delayMax.
                poll.startTime = (long) (time + randomBetween(this.delayMin, this.delayMax, random));
                float startX = randomBetween(particleRanges.startMin, particleRanges.startMax, random);
                // Blends a start value toward a spread value by a random fraction. With the
                // two-argument ParticleRanges, both values equal x and every half-width is 0, so
                // initialX is exactly x.
                poll.initialX = startX + (randomBetween(particleRanges.spreadMin, particleRanges.spreadMax, random) - startX) * random.nextFloat();
                float startY = randomBetween(particleRanges.endMin, particleRanges.endMax, random);
                // The same blend on the y axis, between the end and speed values.
                poll.initialY = (randomBetween(particleRanges.speedMin, particleRanges.speedMax, random) - startY) * random.nextFloat() + startY;

                poll.gravity = randomBetween(this.gravityMin, this.gravityMax, random);

                poll.angle = randomBetween(this.angleMin, this.angleMax, random);
                poll.velocityX = randomBetween(this.velocityXMin, this.velocityXMax, random);
                poll.damping = randomBetween(this.dampingMin, this.dampingMax, random);
                // An optional property stays null when its start bound is null. When the start
                // bound is set, the matching end bound must also be non-null, or floatValue
                // throws.
                Float rotationFrom = this.rotationStart;
                if (rotationFrom == null) {
                    targetRotation = null;
                } else {
                    targetRotation = Float.valueOf(randomBetween(rotationFrom.floatValue(), this.rotationEnd.floatValue(), random));
                }
                poll.targetRotation = targetRotation;
                Float fadeFrom = this.fadeStart;
                if (fadeFrom == null) {
                    fade = null;
                } else {
                    fade = Float.valueOf(randomBetween(fadeFrom.floatValue(), this.fadeEnd.floatValue(), random));
                }
                poll.fade = fade;
                poll.width = randomBetween(this.widthMin, this.widthMax, random);
                poll.spin = randomBetween(this.spinStart, this.spinEnd, random);
                poll.speed = randomBetween(this.speedMin, this.speedMax, random);
                Float alphaFadeFrom = this.alphaFadeStart;
                if (alphaFadeFrom == null) {
                    alphaFade = null;
                } else {
                    alphaFade = Float.valueOf(randomBetween(alphaFadeFrom.floatValue(), this.alphaFadeEnd.floatValue(), random));
                }
                poll.alphaFade = alphaFade;
                poll.size = randomBetween(this.sizeMin, this.sizeMax, random);
                poll.rotation = randomBetween(this.rotationMin, this.rotationMax, random);
                poll.scale = randomBetween(this.scaleMin, this.scaleEnd, random);
                Float scaleStart = this.scaleFrom;
                poll.targetScale = scaleStart == null ? null : Float.valueOf(randomBetween(scaleStart.floatValue(), this.scaleTo.floatValue(), random));
                poll.opacity = randomBetween(this.opacityStart, this.opacityEnd, random);
                poll.hue = randomBetween(this.hueMin, this.hueMax, random);
                poll.alpha = randomBetween(this.alphaMin, this.alphaMax, random);
                poll.batchId = this.batchId;
                poll.xInterpolator = this.xInterpolator;
                poll.yInterpolator = this.yInterpolator;
                poll.touchable = this.touchable;
                poll.rotates = this.rotates;
                poll.setBounds(this.bounds);
            } while (!this.limiter.tryAdd(poll) && attempts < this.limiter.maxAttempts());

            synchronized (this.particles) {
                this.particles.add(poll);
            }
        }
    }

    public final void shiftStartTime(long deltaNanos) {
        // Called with the paused interval, so that elapsed time in draw excludes the pause.
        this.startTime += deltaNanos;
    }

    public final MotionState findTouchedParticle(MotionEvent motionEvent) {
        MotionState motionState;
        synchronized (this.particles) {
            MotionState lastTouched = null;
            Iterator<MotionState> it = this.particles.iterator();
            while (it.hasNext()) {
                motionState = it.next();
                // The hit box is centered on the particle: a touch 10 px to the right of a 30 px
                // wide particle is a hit, since 10 ≤ 15.
                if (motionState.touchable && Math.abs(motionState.getX() - motionEvent.getX()) <= motionState.getWidth() / 2.0f && Math.abs(motionState.getY() - motionEvent.getY()) <= motionState.getHeight() / 2.0f) {
                    // Every particle that is hit gets marked touched, not only the one returned.
                    motionState.touched = true;
                } else {
                    motionState = lastTouched;
                }
                // A miss keeps the previous hit, so the method returns the last hit in list order,
                // or null when nothing was hit.
                lastTouched = motionState;
            }
            return lastTouched;
        }
    }

    @SuppressLint("NewApi")
    public final List<MotionState> draw(ConfettiScene.DrawContext drawContext, long time, int currentFps) {
        // Nanosecond frame time minus startTime, divided by one million, gives the milliseconds
        // since start.
        long elapsedMs = (time - this.startTime) / 1000000;
        if (this.running) {
            TraceUtil.beginTrace("ConfettiUpdate");
            try {
                spawnByFps(elapsedMs, currentFps);
                updateParticles(elapsedMs);
            } finally {
                TraceUtil.endTrace();
            }
        }
        // The system ends only when no particles remain and the duration has passed. This check
        // runs even when the system is not running.
        if (this.particles.size() == 0 && elapsedMs >= this.durationMs) {
            this.running = false;
        }
        TraceUtil.beginTrace("ConfettiDraw");
        try {
            for (int i = 0; i < this.particles.size(); i++) {
                this.particles.get(i).draw(drawContext);
            }
            // Returns the live list, not a copy.
            return this.particles;
        } finally {
            TraceUtil.endTrace();
        }
    }

    /**
     * time is elapsed milliseconds and currentFps is the current frame-rate sample. The first call
     * inside the duration only records the time.
     */
    public final void spawnByFps(long time, int currentFps) {
        if (time < durationMs) {
            if (lastEmitTime == 0) {
                lastEmitTime = time;
                return;
            }
            long sinceLastEmit = time - lastEmitTime;
            // Smoothed frame rate scales the emission down on slow devices
            float smoothedFps = (0.1f * ((float) currentFps)) + (0.9f * fps);
            // Stored so the next call blends with it. For example, a 30 fps sample after 60 gives
            // 0.1*30 + 0.9*60 = 57.
            fps = smoothedFps;
            // Linear between 25 and 60. A smoothed rate of 42.5 gives (42.5-25)/35 = 0.5, and 25
            // or below gives 0, so nothing spawns.
            float rateScale =
                    (smoothedFps >= 60.0f) ? 1.0f :
                            (smoothedFps <= 25.0f) ? 0.0f :
                                    (smoothedFps - 25.0f) / (60.0f - 25.0f);
            // With frameDurationMs 16, 1000 ms since the last emit, full rate and a random draw of
            // 0.5, this gives 0.5*0.016*1000 = 8 particles, truncated toward zero.
            int count = (int) (rateScale * random.nextFloat() * frameDurationSec * sinceLastEmit);
            // Caps the live total at 512. If the list is already above 512, count turns negative
            // and nothing spawns.
            if (particles.size() + count > 512) {
                count = 512 - particles.size();
            }
            if (count > 0) {
                // Moves the emit mark forward by emitRate ms per particle, so 8 particles at 62.5
                // give 500 ms. When count is 0 the mark stays put and sinceLastEmit keeps growing.
                lastEmitTime = (long) (lastEmitTime + (emitRate * count));
                spawn(count, time);
            }
        }
    }

    public final void updateParticles(long elapsedMs) {
        // The list is walked without its lock; only each removal takes the lock.
        Iterator<MotionState> it = particles.iterator();
        while (it.hasNext()) {
            MotionState next = it.next();
            // update returns false for a finished particle, which then goes back to the pool.
            if (!next.update(elapsedMs)) {
                synchronized (particles) {
                    it.remove();
                }
                recycle(next);
            }
        }
    }

    private void recycle(MotionState motionState) {
        pool.add(motionState);
    }

    private static float randomBetween(float base, float range, Random rng) {
        // Uniform in [base - range, base + range). For example, randomBetween(10, 4, rng) falls
        // between 6 and 14.
        return base + (range * ((rng.nextFloat() * 2.0f) - 1.0f));
    }
}
