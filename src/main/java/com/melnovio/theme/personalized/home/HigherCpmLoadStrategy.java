/*
 * Loads every mixing pool item of the configured pool in one round. Each item gets its own
 * DispatchQueue sized by that item's parallelCount. Any non-empty result goes to notifyLoaded, and
 * loading finishes after that first round with the last recorded error.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.AdLoadConfig.LoadStrategyConfig;
import com.melnovio.theme.personalized.home.AdLoadConfig.PoolConfig;

import java.util.ArrayList;
import java.util.List;

public final class HigherCpmLoadStrategy extends AdStrategy {

    private LoadStrategyConfig strategyConfig;

    public HigherCpmLoadStrategy(PoolConfig poolConfig, LoadStrategyConfig loadStrategyConfig)
    {
        super(poolConfig, "AcbAdLoadHigherCPMStrategy");
        strategyConfig = loadStrategyConfig;
    }

    public final void resetConfig(PoolConfig poolConfig, LoadStrategyConfig loadStrategyConfig)
    {
        // Takes effect on the next startLoadTasks, which rereads mixingPoolItems.
        placement = poolConfig;
        strategyConfig = loadStrategyConfig;
    }

    @Override
    protected final boolean startLoadTasks()
    {
        adUnits = placement.mixingPoolItems;
        dispatchers = new ArrayList<>();
        for (int i = 0; i < adUnits.size(); ++i)
        {
            dispatchers.add(new DispatchQueue(adUnits.get(i).parallelCount));
        }
        boolean hasLaunchTasks = false;
        for (int i = 0; i < adUnits.size(); ++i)
        {
            // addTasks is evaluated first, so the || never skips it and every item gets its tasks
            // even after an earlier one reported true.
            hasLaunchTasks = addTasks(this.appContext, dispatchers.get(i), adUnits.get(i)) || hasLaunchTasks;
        }

        return hasLaunchTasks;
    }

    @Override
    public final void onLoadTaskResult(LoadVendorTask loadTask, List<BaseAd> adList, ResultError error)
    {
        if (adList != null && adList.size() != 0)
        {
            Logger.info("AcbAdLoadHigherCPMStrategy", "SingleVendorLoadTask  onLoadFinish");
            Logger.debug("AcbAdLoadHigherCPMStrategy", "load Ad(" + loadTask.vendorUnit.placement.name + ") : " + adList);
            notifyLoaded(adList);
        }
    }

    @Override
    protected final void onRoundFinished()
    {
        // There are no retry rounds: the first finished round ends loading.
        onAdLoadFinished(adError);
    }
}
