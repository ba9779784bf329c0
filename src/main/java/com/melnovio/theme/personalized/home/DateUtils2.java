/*
 * Time helpers that read the device clock in the default time zone. parseDateTime turns a local
 * "yyyy-MM-dd HH:mm:ss" string into epoch millis. millisUntilEndOfDay builds on it to measure the
 * time left until midnight. The hour predicates share currentHour or read the Calendar hour
 * directly, and their ranges overlap.
 */
package com.melnovio.theme.personalized.home;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils2 {

  private static final String tag = DateUtils2.class.getSimpleName();

  /** Parses "yyyy-MM-dd HH:mm:ss" to epoch millis, or 0 if it cannot be parsed. */
  public static long parseDateTime(String dateTime) {
    String pattern = "yyyy-MM-dd HH:mm:ss";
    SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
    // Stays 0 when parsing throws, so callers get 0 rather than an exception.
    long mills = 0;
    try {
      Date date = dateFormat.parse(dateTime);
      mills = date.getTime();
    } catch (ParseException e) {
      ErrorLogger.log(e);
    }

    return mills;
  }

  public static long millisUntilEndOfDay() {
    long currentTime = System.currentTimeMillis();
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    Date date = new Date();
    date.setTime(currentTime);
    // SimpleDateFormat is lenient by default, so "24:00:00" rolls over to 00:00 of the next day.
    // For example, at 23:00 this returns about 3,600,000.
    return parseDateTime(dateFormat.format(date) + " 24:00:00") - System.currentTimeMillis();
  }

  public static int currentHour() {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(System.currentTimeMillis());
    return calendar.get(Calendar.HOUR_OF_DAY);
  }

  public static boolean isAfternoon() {
    int currentHour = currentHour();
    return currentHour >= 12 && currentHour <= 17;
  }

  public static boolean isEvening() {
    int currentHour = currentHour();
    return currentHour >= 18 && currentHour <= 21;
  }

  public static boolean isNight() {
    int currentHour = currentHour();
    // Covers hours 22, 23 and 0 through 4, wrapping past midnight.
    return currentHour >= 22 || currentHour <= 4;
  }

  public static boolean isDeepNight() {
    long millis = System.currentTimeMillis();
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(millis);
    int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
    // Covers hours 23 and 0 through 5, which overlaps isNight at 23 and 0–4.
    return 6 > currentHour || 23 <= currentHour;
  }
}
