/*
 * An API call whose outcome is delivered through a TaskSource. Subclasses put the remote work in
 * runTask, and runOn turns each kind of failure into an exception on that source.
 */
package com.melnovio.theme.personalized.home;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

abstract class CompletionApiCall<T> extends ApiCall {
    protected final TaskSource<T> completionSource;

    protected abstract void runTask(ApiManager.ClientConnection<?> connection) throws RemoteException;

    public CompletionApiCall(TaskSource<T> taskSource) {
        super(4);
        this.completionSource = taskSource;
    }

    @Override
    public void track(PendingCallTracker tracker, boolean z) {
    }

    @Override
    public final void runOn(ApiManager.ClientConnection<?> connection) throws DeadObjectException {
        try {
            runTask(connection);
        } catch (DeadObjectException e) {
            onFailure(ApiCall.toStatus(e));
            throw e;
        } catch (RemoteException e2) {
            // Other remote errors only fail the task.
            onFailure(ApiCall.toStatus(e2));
        } catch (RuntimeException e3) {
            onException(e3);
        }
    }

    @Override
    public void onFailure(Status status) {
        this.completionSource.setException((Exception) new StatusException(status));
    }

    @Override
    public void onException(RuntimeException runtimeException) {
        this.completionSource.setException(runtimeException);
    }
}
