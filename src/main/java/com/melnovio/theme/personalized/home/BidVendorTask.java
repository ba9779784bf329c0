/*
 * Wraps a VendorBidRunner for one vendor config and reports the outcome once through BidCallback.
 * cancel, reached after a winning bid, passes the runner's adapter with no error; fail passes the
 * error with no adapter; complete drops the callback silently. Each path clears the callback
 * before the base class runs.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;

public final class BidVendorTask extends Task
{

    BidCallback callback;
    AdConfig vendorUnit;

    public interface BidCallback
    {

        void onBidResult(BidVendorTask task, ResultError error, AdAdapter adapter);
    }

    @Override
    public final void cancel()
    {

        if (callback != null)
        {
            callback.onBidResult(this, null, ((VendorBidRunner) getQueue()).adapter);
            callback = null;
        }

        super.cancel();
    }

    protected BidVendorTask(Context context, AdConfig vendorConfig)
    {

        super(new VendorBidRunner(context, vendorConfig));
        vendorUnit = vendorConfig;
    }

    @Override
    public final void fail(HttpError error)
    {

        if (callback != null)
        {
            callback.onBidResult(this, new ResultError(error.code, error.message), null);
            callback = null;
        }
        super.fail(error);
    }

    @Override
    public final void complete()
    {

        if (callback != null)
        {

            callback = null;
        }
        super.complete();
    }
}
