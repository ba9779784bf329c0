package com.melnovio.theme.personalized.home;

/**
 * Turns a ListStream's item into another (ListStream.map).
 */
public interface Transformer<T, R> {
    R transform(T item);
}
