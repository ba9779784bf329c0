/*
 * Callback that receives a result and an error together.
 */
package com.melnovio.theme.personalized.home;

public interface BiCallback<T, E> {
    void onComplete(T result, E error);
}
