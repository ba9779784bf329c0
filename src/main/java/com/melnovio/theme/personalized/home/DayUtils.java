package com.melnovio.theme.personalized.home;

import java.util.Calendar;

public final class DayUtils {

    /**
     * 判断是否为同一天。即同一年的同一天
     */
    public static boolean isSameDay(long timeStamp1, long timeStamp2) {
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar1.setTimeInMillis(timeStamp1);
        calendar2.setTimeInMillis(timeStamp2);
        // Compares year and day of year in the default time zone, so 23:59 and 00:01 of the next
        // calendar day count as different days.
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                && calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 获取自然天的间隔天数
     */
    public static int daysBetween(long curTimeStamp, long otherTimeStamp, int dayBeginTime) {
        // Both times are moved to the midnight of their shifted day first, so the division below
        // is by whole days (rounded, as daylight saving can shift a day by an hour) and the order
        // of the two arguments does not matter.
        Calendar c1 = dayStart(curTimeStamp, dayBeginTime);
        Calendar c2 = dayStart(otherTimeStamp, dayBeginTime);
        return (int) Math.round(Math.abs(c1.getTimeInMillis() - c2.getTimeInMillis()) / (24.0 * 3600 * 1000));
    }

    /**
     * 根据某个时间点换算成日历
     */
    private static Calendar dayStart(long timeStamp, int dayBeginTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        // Hours before dayBeginTime belong to the previous day. With 4, 03:30 on the 5th maps to
        // midnight on the 4th.
        if (calendar.get(Calendar.HOUR_OF_DAY) < dayBeginTime)
            calendar.add(Calendar.DATE, -1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
