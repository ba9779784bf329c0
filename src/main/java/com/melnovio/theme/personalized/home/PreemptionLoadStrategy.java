/*
 * Loads all mixing pool items through a single DispatchQueue created with parallelism 1 and
 * cancels that queue at the first successful load. The round counts as preempting when the best
 * returned bid is at least the highest cpm found at the front of any item. Without preemption,
 * rounds repeat every roundGapInSecond seconds while roundCount is below maxRetryNumber.
 * getRoundDelay reports startDelayInSecond converted to milliseconds.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.AdLoadConfig.MixingPoolItem;
import com.melnovio.theme.personalized.home.AdLoadConfig.PoolConfig;
import com.melnovio.theme.personalized.home.AdLoadConfig.PreemptionConfig;

import java.util.ArrayList;
import java.util.List;

public final class PreemptionLoadStrategy extends AdStrategy {

    private PreemptionConfig preemptionConfig;
    private boolean preempted = false;

    public PreemptionLoadStrategy(PoolConfig poolConfig, PreemptionConfig preemptionConfig)
    {
        super(poolConfig, "AcbAdPreemptionStrategy");
        // Uses the application context from AppContext instead of relying on the base class.
        this.appContext = AppContext.getContext();
        this.preemptionConfig = preemptionConfig;
    }

    public final void resetConfig(PoolConfig poolConfig, PreemptionConfig preemptionConfig)
    {
        placement = poolConfig;
        this.preemptionConfig = preemptionConfig;
    }

    @Override
    protected final long getUnitTimeout(int unitIndex) {
        return -1L;
    }

    @Override
    protected final long getRoundDelay()
    {
        // Converts seconds to milliseconds in int arithmetic before widening: 3 becomes 3000.
        return preemptionConfig.startDelayInSecond * 1000;
    }

    @Override
    protected final boolean startLoadTasks()
    {
        adUnits = placement.mixingPoolItems;
        dispatchers = new ArrayList<>();
        // One queue serves every item, so each addTasks call below targets dispatchers.get(0).
        dispatchers.add(new DispatchQueue(1));
        preempted = false;
        boolean hasLoadTask = false;
        for (int i = 0; i < adUnits.size(); ++i)
        {
            hasLoadTask = this.addTasks(appContext,this.dispatchers.get(0), adUnits.get(i)) || hasLoadTask;
        }
        return hasLoadTask;
    }

    @Override
    public final void onLoadTaskResult(LoadVendorTask loadTask, List<BaseAd> adList, ResultError error)
    {
        if (adList != null && adList.size() != 0)
        {
            Logger.info("AcbAdPreemptionStrategy", "SingleVendorLoadTask  onLoadFinish");
            Logger.debug("AcbAdPreemptionStrategy", "load Ad(" + loadTask.vendorUnit.placement.name + ") : " + adList);

            notifyLoaded(adList);

            // Any success cancels the tasks still queued, so later units in this round are not
            // loaded.
            this.dispatchers.get(0).cancelAll();

            // For example, items whose first ads have cpm 1.5 and 3.0 give 3.0. A best bid of 2.0
            // is then not preempted, so another round may follow.
            preempted = maxPrice(adList) >= getHighestFirstPrice();
        }
    }

    private float getHighestFirstPrice()
    {
        float price = 0;
        if (adUnits != null)
        {
            for (MixingPoolItem mixingPoolItem : adUnits)
            {
                if (mixingPoolItem.adItems.size() > 0)
                {
                    // Index 0 holds each item's highest cpm because parseAdItems sorts ads by
                    // descending cpm. Items with no ads are skipped, and a pool with no ads at all
                    // gives 0.
                    price = Math.max(mixingPoolItem.adItems.get(0).cpm, price);
                }
            }
        }
        return price;
    }

    private static float maxPrice(List<BaseAd> ads)
    {
        float highest = 0F;
        if (ads != null)
        {
            for (BaseAd ad : ads)
            {
                highest = Math.max(ad.bidPrice, highest);
            }
        }
        return highest;
    }

    @Override
    protected final void onRoundFinished()
    {
        Logger.debug("AcbAdPreemptionStrategy", "handleRoundFinished");
        if (!preempted && roundCount < preemptionConfig.maxRetryNumber)
        {
            // roundGapInSecond is in seconds; the product is the delay in milliseconds, so 20
            // gives 20000.
            startRoundDelayed((long) (preemptionConfig.roundGapInSecond * 1000));
        }
        else
        {
            onAdLoadFinished(adError);
        }
    }
}
