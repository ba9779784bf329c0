/*
 * Holds a string chosen by screen width class, plus a fallback value; resolve classifies the
 * screen once and returns the value stored for that class.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class ScreenValue {
    /**
     * Static, so the class computed from the first Context passed to resolve is reused by every
     * instance for the rest of the process.
     */
    private static ScreenSize screenSize;
    private Map<ScreenSize, String> valuesBySize = new HashMap<>();
    private String defaultValue;

    /**
     * Leaves valuesBySize empty, so resolve always returns defaultValue.
     */
    ScreenValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    /**
     * defaultValue stays null here, so a null or empty entry for the current size makes resolve
     * return null.
     */
    ScreenValue(String smallValue, String normalValue, String largeValue) {
        this.valuesBySize.put(ScreenSize.SMALL, smallValue);
        this.valuesBySize.put(ScreenSize.NORMAL, normalValue);
        this.valuesBySize.put(ScreenSize.LARGE, largeValue);
    }

    final String resolve(Context context) {
        // Screen size class is computed once from the width in dp
        if (screenSize == null) {
            int screenWidthDp = context.getResources().getConfiguration().screenWidthDp;
            // A width of 0 counts as NORMAL. For example, 320 dp gives SMALL, 360 dp gives NORMAL
            // and 411 dp gives LARGE.
            if (screenWidthDp == 0) {
                screenSize = ScreenSize.NORMAL;
            } else if (screenWidthDp <= 340) {
                screenSize = ScreenSize.SMALL;
            } else if (screenWidthDp <= 380) {
                screenSize = ScreenSize.NORMAL;
            } else {
                screenSize = ScreenSize.LARGE;
            }
        }
        String value = this.valuesBySize.get(screenSize);
        return TextUtils.isEmpty(value) ? this.defaultValue : value;
    }

    enum ScreenSize {
        SMALL, NORMAL, LARGE
    }
}
