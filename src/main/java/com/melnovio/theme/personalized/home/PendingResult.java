/*
 * Abstract handle for a pending result R, with cancellation, a cancelled query and callback
 * registration. The canceller hook and session id throw unless overridden.
 */
package com.melnovio.theme.personalized.home;

public abstract class PendingResult<R extends Result> {

    public interface PendingResultCanceller {
        void cancel();
    }

    public abstract void cancel();

    public abstract boolean isCanceled();

    public abstract void setResultCallback(ResultCallback<? super R> resultCallback);

    public void setResultCallbackCanceller(PendingResultCanceller pendingResultCanceller) {
        throw new UnsupportedOperationException();
    }

    public Integer getSessionId() {
        throw new UnsupportedOperationException();
    }
}
