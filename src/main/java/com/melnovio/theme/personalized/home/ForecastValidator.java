/*
 * Static range checks that parsing code uses to decide whether a forecast value is plausible;
 * every bound is inclusive.
 */
package com.melnovio.theme.personalized.home;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Some ranges for forecast measures. Upper and lower border should never be exceeded.
 */
public final class ForecastValidator {

    /**
     * Both ends count as valid: -93 and 68 return true, while 69 returns false.
     */
    public static boolean isValidMetricTemp(int midTemp) {
        return (-93 <= midTemp) && (midTemp <= 68);
    }

    public static boolean isValidEnglishTemp(int midTemp) {
        return (-136 <= midTemp) && (midTemp <= 154);
    }

    public static boolean isValidSpeed(double speed) {
        return (speed >= 0) && (speed <= 200);
    }

    public static boolean isValidPercent(double percent) {
        return (percent >= 0) && (percent <= 100);
    }

    /**
     * Parses month and day as a strict date in 2000, a leap year, so 2/29 passes while 2/30 or
     * 4/31 throw ParseException and give false; the annotation covers String.format running
     * without an explicit locale.
     */
    @SuppressLint("DefaultLocale")
    public static boolean isValidMonthDay(int monthNum, int dayNum) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        dateFormat.setLenient(false);
        boolean isValid = true;
        try {
            dateFormat.parse(String.format("%d/%d/2000", monthNum, dayNum));
        } catch (ParseException e) {
            isValid = false;
        }
        return isValid;
    }
}
