/*
 * Worker-thread body for AsyncHttpRequest.start6: runs execute, then removes the pending timeout
 * so it cannot fire after the request has finished.
 */
package com.melnovio.theme.personalized.home;

final class RequestTask implements Runnable {
    final AsyncHttpRequest request;

    RequestTask(AsyncHttpRequest httpOperation) {
        this.request = httpOperation;
    }

    @Override
    public final void run() {
        this.request.execute();
        this.request.handler.removeCallbacks(this.request.timeoutRunnable);
    }
}
