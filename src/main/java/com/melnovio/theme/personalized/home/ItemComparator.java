/*
 * Orders launcher items so those of the current user come first and other users follow by the id
 * IdCache gives their user handle.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;

import java.util.Comparator;

public abstract class ItemComparator<T extends ItemInfo2> implements Comparator {
    private final IdCache idCache;
    private final AppEntry2 currentUser;

    @Override
    public int compare(Object first, Object second) {
        // Unchecked casts: both arguments must be of type T, or a ClassCastException is thrown.
        return compareItems((T) first, (T) second);
    }

    public ItemComparator(Context context) {
        this.idCache = IdCache.getInstance(context);
        this.currentUser = AppEntry2.myUserHandle();
    }

    /**
     * Items of the current user come first. Otherwise
     * items are ordered by cached user id.
     */
    public int compareItems(T first, T second) {
        if (this.currentUser.equals(first.user)) {
            return this.currentUser.equals(second.user) ? 0 : -1;
        }
        if (this.currentUser.equals(second.user)) {
            return 1;
        }
        // Example: cached ids 3 and 7 put the first item before the second; equal ids give 0.
        return Long.valueOf(this.idCache.getId(first.user)).compareTo(Long.valueOf(this.idCache.getId(second.user)));
    }
}
