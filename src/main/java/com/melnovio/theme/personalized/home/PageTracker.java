package com.melnovio.theme.personalized.home;

import android.os.SystemClock;
import android.text.format.DateUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Measures time spent on the app's pages (folders "FA", "Clean", "Game", "Personalization",
 * "UsefulFeature", "Locker"...) between a start and an end call. Desktop time is the rest of the
 * time since the last reset.
 */
public final class PageTracker {

    /** Marks a screen whose pages are tracked here. */
    public interface PageListener {
    }

    private static final Map<String, Long> TOTALS = new HashMap<>();
    private static final Map<String, Long> STARTED = new HashMap<>();
    private static long resetTime = SystemClock.elapsedRealtime();

    private PageTracker() {
    }

    public static synchronized void onPageStart(String page) {
        if (!STARTED.containsKey(page)) {
            STARTED.put(page, SystemClock.elapsedRealtime());
        }
    }

    public static synchronized void onPageEnd(String page) {
        Long start = STARTED.remove(page);
        if (start != null) {
            add(page, SystemClock.elapsedRealtime() - start);
        }
    }

    public static void start(String page) { onPageStart(page); }
    public static void startPage(String page) { onPageStart(page); }
    public static void enter(String page) { onPageStart(page); }
    public static void track(String page) { onPageStart(page); }
    public static void trackPageStart(String page) { onPageStart(page); }
    public static void end(String page) { onPageEnd(page); }
    public static void endPage(String page) { onPageEnd(page); }
    public static void exit(String page) { onPageEnd(page); }
    public static void onPageStop(String page) { onPageEnd(page); }
    public static void trackPageEnd(String page) { onPageEnd(page); }

    private static void add(String page, long millis) {
        Long total = TOTALS.get(page);
        TOTALS.put(page, (total == null ? 0L : total) + millis);
    }

    /** Counts the running pages' time up to now (they keep running). */
    public static synchronized void flush() {
        long now = SystemClock.elapsedRealtime();
        for (Map.Entry<String, Long> e : STARTED.entrySet()) {
            add(e.getKey(), now - e.getValue());
            e.setValue(now);
        }
    }

    /** Milliseconds counted for page since the last reset. */
    public static synchronized long getPageTime(String page) {
        Long total = TOTALS.get(page);
        return total == null ? 0L : total;
    }

    public static long getUsefulFeatureTime() {
        return getPageTime("UsefulFeature") + getPageTime("V-UsefulFeature");
    }

    /** Time since the last reset not counted for any page. */
    public static synchronized long getDesktopTime() {
        long pages = 0L;
        for (long t : TOTALS.values()) {
            pages += t;
        }
        return Math.max(0L, SystemClock.elapsedRealtime() - resetTime - pages);
    }

    public static synchronized void reset() {
        TOTALS.clear();
        long now = SystemClock.elapsedRealtime();
        for (Map.Entry<String, Long> e : STARTED.entrySet()) {
            e.setValue(now);
        }
        resetTime = now;
    }

    /** The bucket of millis, counted in whole minutes. */
    public static String format(RangeMapper mapper, long millis) {
        return mapper.map((int) (millis / DateUtils.MINUTE_IN_MILLIS));
    }
}
