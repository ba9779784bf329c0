/*
 * Sorts a context into one of two int codes: the launcher activity or anything else.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;

// Int-valued kinds of context
public final class ContextKind {
    public static final int ACTIVITY = 1;
    public static final int OTHER = 2;

    private static final int[] ALL_KINDS = {ACTIVITY, OTHER};

    /**
     * Only a DesktopLauncher instance gives ACTIVITY; a wrapper around it, or null, gives OTHER.
     */
    public static int kindOf(Context context) {
        if (context instanceof DesktopLauncher) {
            return ACTIVITY;
        } else {
            return OTHER;
        }
    }

}
