package com.melnovio.theme.personalized.home;

/**
 * Takes each item at the end of a ListStream with its index (ListStream.forEachIndexed).
 */
public interface ItemUpdateListener<T> {
    void accept(int index, T item);
}
