/*
 * Runs on the handler when connectTimeout elapses before RequestTask finishes: marks the request
 * FAILED, reports error -107 to the completion listener, then cancels it so the worker stops and
 * later callbacks are dropped.
 */
package com.melnovio.theme.personalized.home;

final class TimeoutRunnable implements Runnable {
    final AsyncHttpRequest request;

    TimeoutRunnable(AsyncHttpRequest httpOperation) {
        this.request = httpOperation;
    }

    @Override
    public final void run() {
        this.request.state = AsyncHttpRequest.RequestState.FAILED;
        if (this.request.completionListener != null) {
            this.request.completionListener.onFailure(this.request, new GameError(-107, "Connect timeout"));
        }
        // Must come after onFailure, because cancel clears completionListener.
        this.request.cancel();
    }
}
