package com.melnovio.theme.personalized.home;

/**
 * The minute tick's pacing: ticks do their work while the screen is on, and the time of the first
 * tick since the screen came on tells how long the user has been at the phone. now() is the time
 * of the last unlock ("user_present"), which starts the user's current visit.
 */
public final class TimeUtils {
    private static boolean screenOn;
    private static long firstTickTime;
    private static long unlockTime;

    private static final EventListener UNLOCKS = (name, event) -> {
        synchronized (TimeUtils.class) {
            unlockTime = System.currentTimeMillis();
        }
    };

    /** Keeps each unlock's time from now on; started with the local notifications, which read now(). */
    static void recordUnlocks() {
        EventBus.register("user_present", UNLOCKS);
    }

    private TimeUtils() {
    }

    /** True while the screen is on; the first tick after it came on is remembered. */
    public static synchronized boolean shouldTick() {
        boolean on = MessageUtils.isScreenOn(AppContext.getAppContext());
        if (on && !screenOn) {
            firstTickTime = System.currentTimeMillis();
        }
        screenOn = on;
        return on;
    }

    /** The first tick since the screen came on. */
    public static synchronized long getLastTickTime() {
        return firstTickTime;
    }

    /** Whether the minute tick has work to do now: while the screen is on. */
    public static boolean isTickEnabled() {
        return MessageUtils.isScreenOn(AppContext.getAppContext());
    }

    /** The time of the last unlock since the process started (0 before the first). */
    public static synchronized long now() {
        return unlockTime;
    }
}
