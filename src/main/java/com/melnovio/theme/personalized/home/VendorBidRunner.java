/*
 * Runs the bid step for one vendor config as a task group. execute creates the adapter and
 * requests a bid. A successful bid stores the price and cancels the group, which is how
 * BidVendorTask hands the adapter on. A failed bid or a failed adapter creation fails the whole
 * group with an HttpError, and finish cancels any pending failure report.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

public final class VendorBidRunner extends TaskGroup
{

    private Context context;
    private AdConfig vendorConfig;
    private DelayedTask2 failureTimer;
    private double bidPrice;
    /**
     * Read by BidVendorTask.cancel to pass the adapter on after a winning bid; it stays null when
     * creation fails.
     */
    AdAdapter adapter;
    /**
     * A positive value delays bidding in debuggable builds; at -1 there is no delay.
     */
    private static int debugDelayMs = -1;

    public VendorBidRunner(Context context, AdConfig vendorUnit)
    {

        vendorConfig = vendorUnit;
        this.context = context;
    }

    @Override
    public final void finish()
    {
        super.finish();
        if (failureTimer != null)
        {
            failureTimer.cancel();
            failureTimer = null;
        }
    }


    @Override
    protected final void execute()
    {
        Logger.debug(getClass().getName(), "SingleVendor(vendor = " + vendorConfig.placement.name + ", cpm = " + vendorConfig.cpm + ") load onStart");

        if (Logger.isDebuggable() && debugDelayMs > 0)
        {
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {

                    // The delayed start is skipped if the group has already finished during the
                    // delay.
                    if (getState() != TaskState.FINISHED)
                    {
                        createAdapterAndBid();
                    }
                }
            }, (long) debugDelayMs);
        }
        else
        {
            createAdapterAndBid();
        }
    }

    /**
     * A fresh adapter is created on each run. It is cast to AdBidder, so configs routed here must
     * produce bidding adapters.
     */
    protected final void createAdapterAndBid()
    {
        adapter = AdAdapter.create(context, vendorConfig);
        if (adapter == null)
        {
            // The failure is reported from failureTimer, not from inside execute. The null check allows
            // only one report, and finish() cancels it.
            if (failureTimer == null)
            {
                failureTimer = new DelayedTask2();
                failureTimer.schedule(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Map<String, String> params = new HashMap<>();
                        params.put("placement_name", vendorConfig.placementName);
                        params.put("vendor", vendorConfig.placement.name);
                        AdEventHelper.putAdIds(params, vendorConfig.ids);
                        params.put("reason", "create_adapter_failed");
                        // The event count is the config's countPerLoad, and the group then fails
                        // with code 11.
                        AdEventHelper.postEvents("adapter_failed",
                                params, vendorConfig.countPerLoad);
                        failAll(new HttpError(11, AdErrorFactory.errorForCode(11).message));
                    }
                });
            }
        }
        else
        {
            ((AdBidder) adapter).requestBid(new BidCallback()
            {
                @Override
                public void onSuccess(double price)
                {

                    bidPrice = price;
                    Logger.debug(getClass().getName(), "SingleBidTask(vendor = " + vendorConfig.placement.name + ", bidPrice = " + bidPrice);
                    // Success ends the group through cancelAll; BidVendorTask.cancel is the path
                    // that reports the adapter with no error.
                    cancelAll();
                }

                @Override
                public void onFailure(ResultError error)
                {
                    Logger.debug(getClass().getName(), "SingleBidTask(vendor = " + vendorConfig.placement.name + ", acbError = " + error);
                    // Bid errors keep their code and message when converted.
                    failAll(new HttpError(error.errorCode, error.message));
                }
            });
            ((AdBidder) adapter).show();
        }
    }
}
