/*
 * Callback that receives a single value once it is ready.
 */
package com.melnovio.theme.personalized.home;

public interface Callback2<T> {
    void onResult(T value);
}
