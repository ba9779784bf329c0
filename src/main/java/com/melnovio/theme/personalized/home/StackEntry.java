/*
 * One stack slot: the page, the flags and extras it was started with, and the active and finished
 * marks that PageNavigator and EntryStack manage.
 */
package com.melnovio.theme.personalized.home;

import android.text.TextUtils;

import java.util.Map;

public final class StackEntry {
    public LauncherStateHandler page;
    int flags;
    Map<String, Object> extras;
    /**
     * Only the top entry is active. An entry is deactivated when another page is pushed over it
     * and reactivated when it becomes the top again.
     */
    public boolean active;
    /**
     * Once true, finishEntry ignores the entry.
     */
    boolean finished;

    StackEntry(LauncherStateHandler dropTarget, int flags, Map<String, Object> extras) {
        this.page = dropTarget;
        this.flags = flags;
        this.extras = extras;
    }

    /**
     * Two entries are equal when their pages have the same description. Flags and extras are
     * ignored.
     */
    @Override
    public final boolean equals(Object o) {
        if (o instanceof StackEntry) {
            if (TextUtils.equals(this.page.getDescription(), ((StackEntry) o).page.getDescription())) {
                return true;
            }
        }
        return false;
    }
}
