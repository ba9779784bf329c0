package com.melnovio.theme.personalized.home;

/**
 * Hands a result or an error of the H5 game host's requests to their callback.
 */
public final class CallbackDispatcher<T> {
    private final BiCallback<T, GameError> callback;

    public CallbackDispatcher(BiCallback<T, GameError> callback) {
        this.callback = callback;
    }

    public void dispatch(T result, GameError error) {
        if (callback != null) {
            callback.onComplete(result, error);
        }
    }
}
