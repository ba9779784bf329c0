package com.melnovio.theme.personalized.home;

/**
 * One step of a junk task: a 1-based index out of total (0 when unknown), and the item.
 */
public final class ItemProgress<T> {
    public final int index;
    public final int total;
    public final T item;

    public ItemProgress(final int index, final int total, final T item) {
        this.index = index;
        this.total = total;
        this.item = item;
    }
}
