/*
 * Formats times and computes day boundaries relative to now in the default time zone. Each public
 * method except formatTime resets one shared static Date to the current time and passes it through
 * one shared static Calendar. Each helper therefore returns a new Date read from the calendar
 * before the next helper call overwrites it.
 */
package com.melnovio.theme.personalized.home;

import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class RelativeDates {
    private static final Calendar calendar = Calendar.getInstance();
    private static final Date now = new Date();

    public static String formatTime(long ms) {
        return new SimpleDateFormat("h:mm a", Locale.getDefault()).format(ms);
    }

    public static long daysSince(long ms) {
        now.setTime(System.currentTimeMillis());
        // Counts whole days from ms to the end of today, truncating. A time at 10:00 today gives
        // 0, and yesterday at 10:00 gives 1. Calendar.set leaves the millisecond field unchanged,
        // so the boundary keeps the current millisecond.
        return (endOfDay(now).getTime() - ms) / DateUtils.DAY_IN_MILLIS;
    }

    public static long startOfDaysAgo(int days) {
        now.setTime(System.currentTimeMillis());
        return startOfDay(addDays(-days, now)).getTime();
    }

    public static long endOfLastWeek() {
        now.setTime(System.currentTimeMillis());
        return endOfDay(addDays(-7, now)).getTime();
    }

    private static Date addDays(int i, Date date) {
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_YEAR, i);
        return calendar.getTime();
    }

    private static Date startOfDay(Date date) {
        calendar.setTime(date);
        calendar.set(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE),
                0, 0, 0);
        return calendar.getTime();
    }

    private static Date endOfDay(Date date) {
        calendar.setTime(date);
        calendar.set(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE),
                23, 59, 59);
        return calendar.getTime();
    }

    public static String formatDaysAgo(int daysAgo) {
        now.setTime(System.currentTimeMillis());
        Date date = startOfDay(addDays(-daysAgo, now));
        if (date == null) return "";
        return new SimpleDateFormat("MM/dd/yyyy").format(date);
    }
}
