/*
 * Pairs a value with its list position; BaseItemView.bind skips null values.
 */
package com.melnovio.theme.personalized.home;

public final class ValueHolder<T> {
    public int position;
    public T value;

    public ValueHolder(T value, int position) {
        this.value = value;
        this.position = position;
    }
}
