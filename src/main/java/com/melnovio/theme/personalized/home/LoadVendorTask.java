/*
 * Loads ads from one vendor through a VendorLoadRunner, either creating the adapter from a config
 * or reusing one already created by a bid. The outcome goes out once through LoadCallback. cancel,
 * reached after ads arrive, passes the runner's loaded ads with no error; fail passes the error
 * and no ads; complete drops the callback.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;

import java.util.List;

public final class LoadVendorTask extends Task
{

    AdAdapter loadTask;
    AdConfig vendorUnit;
    LoadCallback callback;

    protected LoadVendorTask(Context context, AdConfig vendorUnit)
    {

        super(new VendorLoadRunner(context, vendorUnit));
        this.vendorUnit = vendorUnit;
    }

    protected LoadVendorTask(AdAdapter loadTask)
    {

        super(new VendorLoadRunner(loadTask));
        vendorUnit = loadTask.getConfig();
        this.loadTask = loadTask;
    }

    @Override
    public final void fail(HttpError error)
    {

        if (callback != null)
        {
            callback.onLoadResult(this, null, new ResultError(error.code, error.message));
            callback = null;
        }
        super.fail(error);
    }

    @Override
    public final void cancel()
    {

        if (callback != null)
        {
            callback.onLoadResult(this, ((VendorLoadRunner) getQueue()).getLoadedAds(), null);
            callback = null;
        }

        super.cancel();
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

    public interface LoadCallback
    {

        void onLoadResult(LoadVendorTask task, List<BaseAd> ads, ResultError error);
    }
}
