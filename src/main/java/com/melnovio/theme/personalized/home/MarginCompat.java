/*
 * Reads and writes the start and end margins of layout params. It uses the relative-margin methods
 * from API 17 on, and below that falls back to the left and right margin fields, so there start
 * always means left and end always means right.
 */
package com.melnovio.theme.personalized.home;

import android.os.Build;
import android.view.ViewGroup;

public final class MarginCompat {
    public static int getMarginStart(ViewGroup.MarginLayoutParams params) {
        if (Build.VERSION.SDK_INT >= 17) {
            return params.getMarginStart();
        }
        return params.leftMargin;
    }

    public static int getMarginEnd(ViewGroup.MarginLayoutParams params) {
        if (Build.VERSION.SDK_INT >= 17) {
            return params.getMarginEnd();
        }
        return params.rightMargin;
    }

    public static void setMarginStart(ViewGroup.MarginLayoutParams params, int marginStart) {
        if (Build.VERSION.SDK_INT >= 17) {
            params.setMarginStart(marginStart);
        } else {
            params.leftMargin = marginStart;
        }
    }

    public static void setMarginEnd(ViewGroup.MarginLayoutParams params, int marginEnd) {
        if (Build.VERSION.SDK_INT >= 17) {
            params.setMarginEnd(marginEnd);
        } else {
            params.rightMargin = marginEnd;
        }
    }
}
