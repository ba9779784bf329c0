package com.melnovio.theme.personalized.home;

/**
 * Takes each item at the end of a ListStream (ListStream.forEach).
 */
public interface Sink<T> {
    void accept(T item);
}
