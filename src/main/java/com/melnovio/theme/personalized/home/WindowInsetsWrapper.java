/*
 * Holds a platform WindowInsets in an Object field and reads it only behind API-level checks.
 * Below API 20 every getter returns 0 and withInsets returns null, and isConsumed2 returns false
 * below 21. equals and hashCode delegate to the wrapped object, and wrap and unwrap convert
 * between the two forms with null passed through.
 */
package com.melnovio.theme.personalized.home;

import android.os.Build;
import android.view.WindowInsets;

public final class WindowInsetsWrapper {
    public final Object insets;

    public final int getBottom() {
        // System-window inset getters need API 20, so older versions report 0 without casting.
        if (Build.VERSION.SDK_INT >= 20) {
            return ((WindowInsets) insets).getSystemWindowInsetBottom();
        }
        return 0;
    }

    public final WindowInsetsWrapper withInsets(int left, int top, int right, int bottom) {
        if (Build.VERSION.SDK_INT >= 20) {
            // Returns a new wrapper around a copy with the given system insets; below API 20 it
            // returns null, not this wrapper.
            return new WindowInsetsWrapper(((WindowInsets) insets).replaceSystemWindowInsets(left, top, right, bottom));
        }
        return null;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;
        WindowInsetsWrapper windowInsetsWrapper = (WindowInsetsWrapper) other;
        if (insets == null) return windowInsetsWrapper.insets == null;
        return insets.equals(windowInsetsWrapper.insets);
    }

    public WindowInsetsWrapper(Object insets) {
        this.insets = insets;
    }

    public final int getLeft() {
        if (Build.VERSION.SDK_INT >= 20) {
            return ((WindowInsets) insets).getSystemWindowInsetLeft();
        }
        return 0;
    }

    public final int getTop() {
        if (Build.VERSION.SDK_INT >= 20) {
            return ((WindowInsets) insets).getSystemWindowInsetTop();
        }
        return 0;
    }

    public final int getRight() {
        if (Build.VERSION.SDK_INT >= 20) {
            return ((WindowInsets) insets).getSystemWindowInsetRight();
        }
        return 0;
    }

    public final boolean isConsumed2() {
        // isConsumed needs API 21, one level above the inset getters.
        if (Build.VERSION.SDK_INT >= 21) {
            return ((WindowInsets) insets).isConsumed();
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Consistent with equals: two wrappers of equal insets, or both of null, give the same
        // hash.
        return insets == null ? 0 : insets.hashCode();
    }

    static WindowInsetsWrapper wrap(Object insets) {
        // A null object maps to a null wrapper, not to a wrapper holding null.
        return insets == null ? null : new WindowInsetsWrapper(insets);
    }

    static Object unwrap(WindowInsetsWrapper wrapper) {
        return wrapper == null ? null : wrapper.insets;
    }
}
