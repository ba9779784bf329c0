/*
 * Loads the pool with one DispatchQueue per mixing pool item, and also retries vendor units that
 * fail with error code 22 and pass the placement-name check in onLoadTaskResult. A failed unit is
 * queued on a separate single-slot retryLoader, and a listener registered for a session event
 * starts that queue when the event arrives. Rounds repeat while LoadStrategyConfig.maxRounds
 * allows. If rounds end while retries are still queued, pendingReload defers onAdLoadFinished
 * until the retry queue reports done. reset and cancelPending cancel the queue and unregister the
 * listener.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.os.Handler;

import com.melnovio.theme.personalized.home.AdLoadConfig.LoadStrategyConfig;
import com.melnovio.theme.personalized.home.AdLoadConfig.PoolConfig;

import java.util.ArrayList;
import java.util.List;

public final class MopubLoadStrategy extends AdStrategy {

    private LoadStrategyConfig strategyConfig;
    DispatchQueue retryLoader;
    Handler handler;
    private EventCallback initListener = new EventCallback() {
        @Override
        public final void onEvent(final String event) {
            // handler is created together with retryLoader on the first failure, so events that
            // arrive before then are ignored. Posting moves the restart onto that handler's
            // thread.
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        Logger.debug("AcbAdLoadStrategy", event);
                        Logger.debug("AcbAdLoadStrategy", "mopub initialize success load again");
                        // No restart happens once the strategy is stopped, or after reset or
                        // cancelPending has cleared the queue.
                        if (retryLoader != null && !stopped) {
                            retryLoader.startDispatch(-1L, new DispatchQueue.DoneCallback() {
                                @Override
                                public final void onDone() {
                                    // Finishes here only if onRoundFinished deferred completion;
                                    // the flag is cleared after the call.
                                    if (pendingReload) {
                                        onAdLoadFinished(adError);
                                        pendingReload = false;
                                    }
                                }
                            });
                        }

                    }
                });
            }
        }
    };

    public MopubLoadStrategy(PoolConfig poolConfig, LoadStrategyConfig loadStrategyConfig) {
        super(poolConfig, "AcbAdLoadStrategy");

        strategyConfig = loadStrategyConfig;
    }

    public final void resetConfig(PoolConfig poolConfig, LoadStrategyConfig loadStrategyConfig)
    {
        placement = poolConfig;
        strategyConfig = loadStrategyConfig;
    }

    public final void setLastError(String value)
    {
        this.strategyType = value;
    }

    @Override
    public final void reset()
    {
        // Cancelling, unregistering and dropping the queue means a later failure creates a new
        // queue and registers the listener again.
        if (retryLoader != null) {
            retryLoader.cancelAll();
            SessionEvents.unregister(initListener);
            retryLoader = null;
        }


        super.reset();
    }

    @Override
    public final void cancelPending() {
        Logger.debug("AcbAdLoadStrategy", "cleanPendingTask");
        if (retryLoader != null) {
            retryLoader.cancelAll();
            SessionEvents.unregister(initListener);
            retryLoader = null;
        }

        super.cancelPending();
    }

    @Override
    protected final boolean startLoadTasks()
    {
        // Cleared at each round start, so a deferral from an earlier round cannot finish this one.
        pendingReload = false;
        adUnits = placement.mixingPoolItems;
        dispatchers = new ArrayList<>();
        for (int i = 0; i < adUnits.size(); ++i)
        {
            dispatchers.add(new DispatchQueue(adUnits.get(i).parallelCount));
        }
        boolean hasLaunchTasks = false;
        for (int i = 0; i < adUnits.size(); ++i)
        {
            hasLaunchTasks = addTasks(this.appContext, dispatchers.get(i), adUnits.get(i)) || hasLaunchTasks;
        }
        return hasLaunchTasks;
    }

    @Override
    public final void onLoadTaskResult(LoadVendorTask task, List<BaseAd> adList, ResultError error)
    {
        if (adList != null && adList.size() != 0)
        {
            Logger.info("AcbAdLoadStrategy", "SingleVendorLoadTask  onLoadFinish");
            Logger.debug("AcbAdLoadStrategy", "load Ad(" + task.vendorUnit.placement.name + ") : " + adList);
            notifyLoaded(adList);
        }

        // All three must hold: an error, code 22, and a placement name containing the lowercase
        // vendor string. Any other error gets no retry.
        if (error != null && 22 == error.errorCode && task.vendorUnit.placement.name.toLowerCase().contains("mopub"))
        {
            if (!stopped)
            {
                Logger.debug("AcbAdLoadStrategy", "mopub initialize failed");
                // The queue, handler and listener are set up once and reused for later failures
                // until reset or cancelPending.
                if (retryLoader == null)
                {
                    retryLoader = new DispatchQueue(1);
                    handler = new Handler();
                    SessionEvents.register("net.vallara.ads.adadapter.MOPUB_INITIALIZESDK_FINISH", initListener);
                }

                Context context = appContext;
                // The retry reuses the same vendor unit and waits in the queue until the
                // registered event starts dispatch.
                LoadVendorTask retryTask = new LoadVendorTask(context, task.vendorUnit);
                retryTask.callback = new LoadVendorTask.LoadCallback() {

                    @Override
                    public final void onLoadResult(LoadVendorTask loadTask, List<BaseAd> adList, ResultError error) {
                        if (adList == null || adList.size() == 0)
                        {
                            Logger.debug("AcbAdLoadStrategy", "load Ad(" + loadTask.vendorUnit.placement.name + ") fail : " + error);
                        }
                        // The retry result goes back through onLoadTaskResult, so a retry that
                        // fails again with code 22 enqueues yet another retry.
                        onLoadTaskResult(loadTask, adList, error);
                        if (error != null)
                        {
                            if (22 == error.errorCode)
                            {
                                AdEventLogger.logFirebaseEvent("AcbAdLoadStrategy", "mopubDispatcher", loadTask.vendorUnit.ids[0]);
                            }
                            // Keeps the latest retry error as adError, which onAdLoadFinished
                            // later receives.
                            adError = error;
                        }
                    }
                };

                retryLoader.enqueue(retryTask);
            }

        }
    }

    @Override
    protected final void onRoundFinished()
    {
        // Another round starts while maxRounds exceeds roundCount - 1. With maxRounds 0 and
        // roundCount 1 the check is 0 > 0, so loading ends. With maxRounds 2, rounds continue
        // while roundCount is 1 or 2.
        if (strategyConfig != null && strategyConfig.maxRounds > roundCount - 1 && !stopped)
        {
            startRoundDelayed((long) strategyConfig.roundDelayInMillis);
        } else {
            // Retries still queued defer completion; the retry queue's done callback then calls
            // onAdLoadFinished.
            if (retryLoader != null && retryLoader.getTaskCount() != 0)
            {
                pendingReload = true;
            } else {
                onAdLoadFinished(adError);
            }
        }
    }

    @Override
    protected final boolean isFinished() {
        // && binds before ||, so this is finished when IDLE, or when RUNNING with a deferred
        // finish still waiting on retries.
        return getState() == LoadState.IDLE || getState() == LoadState.RUNNING && pendingReload;
    }

    boolean pendingReload = false;
}
