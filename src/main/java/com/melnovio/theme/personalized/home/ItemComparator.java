package com.melnovio.theme.personalized.home;

import android.content.Context;

import java.util.Comparator;

public abstract class ItemComparator<T extends ItemInfo2> implements Comparator {
    private final IdCache idCache;
    private final AppEntry2 currentUser;

    @Override
    public int compare(Object obj, Object obj2) {
        return compareItems((T) (ItemInfo2) obj, (T) (ItemInfo2) obj2);
    }

    public ItemComparator(Context context) {
        this.idCache = IdCache.getInstance(context);
        this.currentUser = AppEntry2.myUserHandle();
    }

    /**
     * Items of the current user come first. Otherwise
     * items are ordered by cached user id.
     */
    public int compareItems(T t, T t2) {
        if (this.currentUser.equals(t.user)) {
            return this.currentUser.equals(t2.user) ? 0 : -1;
        }
        if (this.currentUser.equals(t2.user)) {
            return 1;
        }
        return Long.valueOf(this.idCache.getId(t.user)).compareTo(Long.valueOf(this.idCache.getId(t2.user)));
    }
}
