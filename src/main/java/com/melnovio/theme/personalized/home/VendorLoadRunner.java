/*
 * Runs the load step for one vendor as a task group, using an adapter from a finished bid or
 * creating one from the config. The adapter's result decides the end: an error fails the group,
 * while success stores the ads and cancels the group, which LoadVendorTask turns into a result
 * carrying them. finish stops an adapter that is still loading and cancels any pending failure
 * report.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class VendorLoadRunner extends TaskGroup
{

    /**
     * Ads from a successful load, read by LoadVendorTask.cancel; null until a load succeeds.
     */
    protected List<BaseAd> loadedAds;
    private DelayedTask2 failureTimer;
    private Context context;
    /**
     * The adapter in use. It is cleared when a result arrives or when finish stops it.
     */
    private AdAdapter loadTask;
    private AdConfig vendorUnit;

    private static int debugDelayMs = -1;

    public final List<BaseAd> getLoadedAds()
    {

        return loadedAds;
    }

    /**
     * Bid path: context and config come from the adapter that won the bid, so loadAdapter reuses
     * it instead of creating a new one.
     */
    public VendorLoadRunner(AdAdapter loadTask)
    {
        this.loadTask = loadTask;
        vendorUnit = loadTask.getConfig();
        context = loadTask.getContext();
    }

    public VendorLoadRunner(Context context, AdConfig config)
    {

        vendorUnit = config;
        this.context = context;
    }

    @Override
    public final void finish()
    {
        super.finish();
        if (loadTask != null)
        {

            // Only an adapter that has not reported yet is still held here, because the result
            // listener clears loadTask; it is stopped when the group ends early.
            loadTask.stop();
            loadTask = null;
        }

        if (failureTimer != null)
        {
            failureTimer.cancel();
            failureTimer = null;
        }
    }


    @Override
    protected final void execute()
    {
        Logger.debug(getClass().getName(), "SingleVendor(vendor = " + vendorUnit.placement.name + ", cpm = " + vendorUnit.cpm + ") load onStart");


        if (Logger.isDebuggable() && debugDelayMs > 0)
        {

            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {

                    // The delayed start is skipped if the group already finished during the delay.
                    if (getState() != TaskState.FINISHED)
                    {
                        loadAdapter();
                    }
                }
            }, (long) debugDelayMs);
        }
        else
        {

            loadAdapter();
        }
    }

    protected final void loadAdapter()
    {

        if (loadTask == null)
        {
            loadTask = AdAdapter.create(context, vendorUnit);
        }

        if (loadTask != null)
        {
            loadTask.loadListener = new AdAdapter.OnLoadResultListener()
            {

                @Override
                public void onResult(List<BaseAd> ads, ResultError error)
                {

                    // A result with no error but no ads still takes the success branch below and
                    // stores the empty or null list.
                    if (ads != null && ads.size() > 0)
                    {
                        Logger.debug(getClass().getName(), "SingleLoadTask(vendor = " + vendorUnit.placement.name + ", cpm = " + vendorUnit.cpm + ") loaded " + ads.size() + " ads");
                    }
                    else
                    {
                        Logger.debug(getClass().getName(), "SingleLoadTask(vendor = " + vendorUnit.placement.name + ", cpm = " + vendorUnit.cpm + ") failed: " + (error != null ? error.message : "no ads"));
                    }

                    if (error != null)
                    {
                        failAll(new HttpError(error.errorCode, error.message));
                    }
                    else
                    {
                        // loadedAds must be set before cancelAll, because the cancel path reads
                        // them to report the result.
                        loadedAds = ads;
                        cancelAll();
                    }

                    // Cleared so that finish does not stop an adapter that has already reported.
                    loadTask = null;
                }
            };
            loadTask.startLoad();
        }
        else
        {
            // Only one failure report is scheduled even if loadAdapter runs again. It logs
            // adapter_failed with countPerLoad as the count, then fails the group with code 11.
            if (failureTimer == null)
            {
                failureTimer = new DelayedTask2();
                failureTimer.schedule(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Map<String, String> params = new HashMap<>();
                        params.put("placement_name", vendorUnit.placementName);
                        params.put("vendor", vendorUnit.placement.name);
                        AdEventHelper.putAdIds(params, vendorUnit.ids);
                        params.put("reason", "create_adapter_failed");
                        AdEventHelper.postEvents("adapter_failed",
                                params, vendorUnit.countPerLoad);
                        failAll(new HttpError(11, AdErrorFactory.errorForCode(11).message));
                    }
                });
            }
        }
    }
}
