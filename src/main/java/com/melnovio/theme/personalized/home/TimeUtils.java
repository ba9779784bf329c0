package com.melnovio.theme.personalized.home;

/**
 * The minute tick's pacing: ticks do their work while the screen is on, and the time of the first
 * tick since the screen came on tells how long the user has been at the phone.
 */
public final class TimeUtils {
    private static boolean screenOn;
    private static long firstTickTime;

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
}
