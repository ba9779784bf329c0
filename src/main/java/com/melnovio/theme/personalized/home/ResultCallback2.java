/*
 * Receives one asynchronous outcome: the result on success or a GameError otherwise.
 */
package com.melnovio.theme.personalized.home;

public interface ResultCallback2<T> {
    void onSuccess(T result);
    void onError(GameError error);
}
