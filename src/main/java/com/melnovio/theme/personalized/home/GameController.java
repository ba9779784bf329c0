package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.SystemClock;
import android.view.Choreographer;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * The claw game's state and frame loop: gifts ride the belt toward the player, the claw sweeps
 * the four lanes, a grab uses a chance, and when the chances run out they refill after the
 * config's wait (counted down to the screen).
 */
public final class GameController {

    public interface ViewCallback {
        void refreshGameView();

        boolean isForeground();

        boolean isDestroyed();
    }

    public interface ChanceCallback extends ViewCallback {
        void updateChances(int chances);

        void updateCountdown(int countdownSeconds);
    }

    /** A grab's progress, 0 to 1, over its duration. */
    public static final class GrabAnimator extends ValueAnimator {
        GrabAnimator(long duration) {
            setFloatValues(0f, 1f);
            setDuration(duration);
            setInterpolator(new LinearInterpolator());
        }
    }

    /** The grab as the scene draws it: the animator, and how much of the scene is shown. */
    public final class ThrowState {
        public final GrabAnimator animator;

        ThrowState(GrabAnimator animator) {
            this.animator = animator;
        }

        public float fraction() {
            return scale;
        }
    }

    private static final String PREF_CHANCES = "lucky_chances";
    private static final String PREF_EMPTY_TIME = "lucky_chances_empty_time";

    public final GameConfig config = new GameConfig();
    public final GameData data = new GameData();
    public final List<GiftItem> gifts = new ArrayList<>();
    public ChanceCallback listener;
    public float clawX;
    /** How much of the scene's walls is shown, growing from 0 to 1 as a round starts. */
    public float scale;
    public ThrowState throwState;
    public GrabAnimator grabAnimator;
    public int chances;
    public long frameStartTime;
    public long lastFrameTime = -1L;
    public final Choreographer choreographer = Choreographer.getInstance();
    public final Choreographer.FrameCallback frameCallback = this::onFrame;

    private final PrefsManager prefs;
    private final Random random = new Random();
    private boolean running;
    private boolean paused;
    private boolean clawMoving = true;
    private float clawDirection = 1f;
    private long sinceSpawnMs;
    private int countdown = -1;

    public GameController(ChanceCallback callback, PrefsManager prefs) {
        this.listener = callback;
        this.prefs = prefs;
        this.chances = prefs.getInt(PREF_CHANCES, config.chances);
        callback.updateChances(chances);
    }

    public boolean isRunning() {
        return running;
    }

    public void prepareFrames() {
        running = true;
        scale = 0f;
        if (listener != null) {
            listener.updateChances(chances);
        }
    }

    public void stop() {
        running = false;
        choreographer.removeFrameCallback(frameCallback);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /** Play goes on: the belt and the claw move again. */
    public void resume() {
        paused = false;
        clawMoving = true;
    }

    public void stopClaw() {
        clawMoving = false;
    }

    /** Uses a chance and lowers the claw for the given time. */
    public void startGrab(long duration) {
        chances = Math.max(0, chances - 1);
        prefs.putInt(PREF_CHANCES, chances);
        if (chances == 0) {
            prefs.putLong(PREF_EMPTY_TIME, System.currentTimeMillis());
        }
        if (listener != null) {
            listener.updateChances(chances);
        }
        GrabAnimator animator = new GrabAnimator(duration);
        animator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                grabAnimator = null;
                throwState = null;
                clawMoving = true;
            }
        });
        grabAnimator = animator;
        throwState = new ThrowState(animator);
        animator.start();
    }

    public void addChances(int count) {
        chances += count;
        prefs.putInt(PREF_CHANCES, chances);
        if (listener != null) {
            listener.updateChances(chances);
        }
    }

    private void onFrame(long frameTimeNanos) {
        if (!running) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        long elapsed = lastFrameTime < 0 ? 0 : now - lastFrameTime;
        lastFrameTime = now;
        scale = Math.min(1f, (now - frameStartTime) / 500f);
        if (!paused) {
            step(elapsed);
        }
        checkRefill();
        if (listener != null) {
            listener.refreshGameView();
        }
        choreographer.postFrameCallback(frameCallback);
    }

    /** Advances the belt and the claw by the given milliseconds. */
    void step(long elapsedMs) {
        float seconds = elapsedMs / 1000f;
        sinceSpawnMs += elapsedMs;
        if (sinceSpawnMs >= data.spawnIntervalMs) {
            sinceSpawnMs = 0;
            gifts.add(GiftItem.random(random));
        }
        for (Iterator<GiftItem> it = gifts.iterator(); it.hasNext(); ) {
            GiftItem gift = it.next();
            if (gift.hasFlag(1)) {
                continue;
            }
            gift.depth += data.beltSpeed * seconds;
            if (gift.hasFlag(2) || gift.depth > 3.5f) {
                it.remove();
            }
        }
        if (clawMoving) {
            clawX += clawDirection * data.clawSpeed * seconds;
            if (clawX > 3f) {
                clawX = 3f;
                clawDirection = -1f;
            } else if (clawX < 0f) {
                clawX = 0f;
                clawDirection = 1f;
            }
        }
    }

    private void checkRefill() {
        if (chances > 0) {
            return;
        }
        long emptyTime = prefs.getLong(PREF_EMPTY_TIME, System.currentTimeMillis());
        int left = config.refillSeconds - (int) ((System.currentTimeMillis() - emptyTime) / 1000L);
        if (left <= 0) {
            countdown = -1;
            addChances(config.chances);
            if (listener != null) {
                listener.updateCountdown(-1);
            }
        } else if (left != countdown) {
            countdown = left;
            if (listener != null) {
                listener.updateCountdown(left);
            }
        }
    }
}
