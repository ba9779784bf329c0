package com.melnovio.theme.personalized.home;

/**
 * A test on a ListStream's items: filter keeps those for which it holds.
 */
public interface Mapper<T> {
    boolean test(T item);
}
