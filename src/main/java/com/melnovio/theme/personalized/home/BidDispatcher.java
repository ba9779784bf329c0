/*
 * setListener must come first: until it creates the Handler, dispatchPrice and dispatchError drop
 * results without a trace. Both post to that Handler. The first posted result to run calls the
 * listener, reports the outcome to the adapter and then nulls the listener, so any later result
 * finds nothing to call until a new listener is set.
 */
package com.melnovio.theme.personalized.home;

import android.os.Handler;

/**
 * 在设置listener的线程中回调竞价结果，每个listener只回调一次
 */
public final class BidDispatcher {
    BidCallback listener;
    private Handler handler;

    public final void dispatchPrice(final AdAdapter adapter, final double price) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A dispatch that runs after the first one finds null here and does nothing;
                    // the adapter is told only when a listener was present.
                    if (listener != null) {
                        listener.onSuccess(price);
                        if (adapter!=null){
                            adapter.reportBidSuccess(price);
                        }
                        listener = null;
                    }
                }
            });
        }
    }

    public final void dispatchError(final AdAdapter adapter, final ResultError error) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onFailure(error);
                        if (adapter!=null){
                            adapter.reportBidFailed(error);
                        }
                        listener = null;
                    }
                }
            });
        }
    }



    public final void setListener(BidCallback listener) {
        if (handler == null) {
            // The no-argument Handler binds to the calling thread's Looper and throws if that
            // thread has none. Only the first call creates it, so later calls from other threads
            // keep the first thread.
            handler = new Handler();
        }
        this.listener = listener;
    }
}
