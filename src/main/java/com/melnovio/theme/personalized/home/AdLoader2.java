/*
 * Loads ads for one placement on behalf of an AdListener2, first from the strategy's cache, then
 * by asking the strategy to request more, and optionally from a standby controller after a wait or
 * after certain errors. Later batches pass through handleResult, which filters duplicates, posts
 * onLoaded on the loader's handler and lowers remaining. Once remaining reaches zero,
 * notifyError(null) posts finish, and finish calls onError with null as the end signal. finish and
 * cancel hand filtered-out ads back to their pools and then call reset, which sets cancelled so
 * later callbacks do nothing. Analytics events record start, success, failure and cancel with
 * elapsed time.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AdLoader2
{
    private int timeoutMs = 0;
    /**
     * Set when load begins. A value of -1 means the elapsed time has already been reported, and
     * later events then send "invalid_time" instead.
     */
    long startTime = -1l;
    /**
     * Standby wait timer started in load; reset cancels it.
     */
    private DelayedTask2 timeoutTask = null;
    protected Context context = AppContext.getContext();
    protected boolean requesting;
    /**
     * Set only by reset. Every posted runnable and finish check it, so nothing is delivered after
     * finish or cancel.
     */
    protected boolean cancelled;
    protected AdListener2 listener;
    protected String placementName;
    /**
     * Number of ads still wanted: 1 minus what the cache returned, lowered again by each batch in
     * handleResult. Zero or below means done.
     */
    int remaining;
    protected int requestCount;
    /**
     * Created lazily in load with the calling thread's Looper, so listener callbacks posted here
     * run on the thread that called load.
     */
    Handler handler;
    /**
     * Duplicate-filter state, used only when the strategy config enables loaderDeDuplicate.
     * shownAds holds ads already delivered in this load. cachedAds and deferredAds hold duplicates
     * kept back from the strategy or from the standby controller until finish or cancel returns
     * them.
     */
    private CopyOnWriteArrayList<BaseAd> shownAds, cachedAds, deferredAds;
    /**
     * Ads posted to the handler but not yet handed to the listener. reset releases them because it
     * also removes the posted runnables that would have delivered them.
     */
    private final List<BaseAd> pendingAds = new CopyOnWriteArrayList<>();
    protected AdPlacementController strategy;

    public AdLoader2(String placementName)
    {
        this.placementName = placementName;
    }

    /**
     * Releases every ad and empties the list through its iterator, so the caller's list is left
     * empty; a null list is ignored.
     */
    static void releaseAds(List<BaseAd> ads)
    {
        if (ads != null)
        {
            for (Iterator<BaseAd> iterator = ads.iterator(); iterator.hasNext(); )
            {
                BaseAd ad = iterator.next();
                ad.release();
                iterator.remove();
            }
        }
    }

    /**
     * Ends the load for good: cancels the standby timer, drops the listener and tells the strategy
     * to forget this loader. It also removes every callback still queued on the handler, including
     * pending deliveries, and releases the ads those deliveries would have carried.
     */
    private void reset()
    {
        if (timeoutTask != null)
        {
            timeoutTask.cancel();
            timeoutTask = null;
        }

        listener = null;
        cancelled = true;
        if (strategy != null)
        {
            strategy.cancelRequest(this);
        }

        if (handler != null)
        {
            handler.removeCallbacksAndMessages(null);
        }

        for (BaseAd ad : pendingAds)
        {
            ad.release();
        }
        pendingAds.clear();


    }

    protected final void load(AdListener2 listener)
    {
        // Once set below, requesting is not cleared anywhere in this class, so repeat calls are
        // ignored.
        if (this.requesting)
        {
            return;
        }


        Map<String, String> params = new HashMap<>();
        params.put("placement_name", placementName);
        AdEventHelper.postEvents("ad_load", params, 1);

        startTime = System.currentTimeMillis();

        requestCount = 1;

        requesting = true;
        this.listener = listener;

        if (handler == null)
        {
            handler = new Handler();
        }

        if (timeoutMs > 0)
        {
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    notifyError(AdErrorFactory.errorForCode(4));
                }
            }, timeoutMs);
        }

        // Without a strategy, the error (code 2) is posted rather than sent right away, so the
        // listener never hears back inside its own load call.
        if (getStrategy() == null)
        {
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (AdLoader2.this.listener != null)
                    {
                        notifyError(AdErrorFactory.errorForCode(2));
                    }
                }
            });
            return;
        }


        // The listener is checked only after the strategy check. In debuggable builds a null
        // listener is an assertion failure; otherwise load fails with code 1.
        if (this.listener == null)
        {
            if (Logger.isDebuggable())
            {
                Logger.debug("AcdAd-Test", "listener is null");
                throw new AssertionError("listener is null");
            }

            notifyError(AdErrorFactory.errorForCode(1));
            return;
        }


        // Asks the strategy's cache for one ad. The result must be non-null, since its size is
        // read directly.
        final List<BaseAd> list = getStrategy().fetchAds(1, true, placementName);

        // Cached ads are delivered on a later handler turn. Meanwhile they sit in pendingAds, so
        // reset can release them if the load ends first.
        if (list.size() != 0)
        {
            pendingAds.addAll(list);
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    pendingAds.removeAll(list);
                    if (AdLoader2.this.listener != null)
                    {
                        AdLoader2.this.listener.onLoaded(list);

                        String elapsed = startTime == -1L ? "invalid_time"
                                : AdEventHelper.formatSecondsRange(System.currentTimeMillis() - startTime);

                        Map<String, String> params = new HashMap<String, String>();
                        params.put("placement_name", placementName);
                        params.put("elapsed_time", elapsed);
                        AdEventHelper.postEvents("ad_load_success", params, list.size());

                        startTime = -1L;

                        // One ad satisfies the request of 1, so the load is finished with a null
                        // error right after delivery.
                        if (list.size() == 1)
                        {
                            notifyError(null);
                        }
                    }

                }
            });
        }
        // Example: if the cache returns one ad, remaining becomes 0 and the strategy is not asked
        // to request more. If the cache returns nothing, remaining is 1 and the strategy is asked
        // to load for this loader.
        remaining = 1;
        remaining -= list.size();
        if (remaining > 0)
        {
            getStrategy().requestAds(this);
        }
        // When standby is enabled and a controller exists, the standby pool is asked for whatever
        // is still missing after loadWaitTimeInMillisecond. This is skipped if the load has
        // finished or been cancelled by then.
        if (getStrategy().config.standbyConfig.enable && AdLoaderFactory.getInstance().getController() != null)
        {
            timeoutTask = new DelayedTask2();
            timeoutTask.start(getStrategy().config.standbyConfig.loadWaitTimeInMillisecond, getStrategy().getHandler(), new Runnable()
            {
                @Override
                public void run()
                {
                    if (cancelled || remaining <= 0)
                    {
                        return;
                    }

                    final List<BaseAd> list = AdLoaderFactory.getInstance().getController().fetchAds(remaining, false, placementName);

                    handleResult(list, true);
                }
            });
        }
    }

    /**
     * Takes one batch, from the strategy or from standby, and returns how many ads are still
     * wanted. An empty or null batch changes nothing except finishing the load when nothing is
     * left to get.
     */
    private int handleResult(final List<BaseAd> list, boolean standby)
    {
        if (list == null || list.size() == 0)
        {
            if (remaining <= 0)
            {
                notifyError(null);
            }
            return remaining;
        }

        // With no strategy, or with loaderDeDuplicate off, every ad in the batch is delivered as
        // is.
        boolean filter = getStrategy() != null ? getStrategy().config.loaderDeDuplicate : false;

        if (filter)
        {
            if (shownAds == null)
            {
                shownAds = new CopyOnWriteArrayList<>();
            }

            if (cachedAds == null)
            {
                cachedAds = new CopyOnWriteArrayList<>();
            }

            if (deferredAds == null)
            {
                deferredAds = new CopyOnWriteArrayList<>();
            }

            // Each ad already delivered during this load is removed from the batch and kept aside
            // for its source pool: standby batches go to deferredAds, others to cachedAds. New ads
            // are recorded in shownAds.
            for (Iterator<BaseAd> iterator = list.iterator(); iterator.hasNext(); )
            {
                BaseAd ad = iterator.next();
                if (NetworkUtils3.containsAd(shownAds, ad))
                {

                    iterator.remove();
                    if (Logger.isDebuggable())
                    {
                        Logger.debug("Duplicate ad {" + ad.describe() + "}");
                    }
                    if (standby)
                    {
                        deferredAds.add(ad);
                    }
                    else
                    {
                        cachedAds.add(ad);
                    }
                }
                else
                {
                    shownAds.add(ad);
                }
            }
        }

        if (list.size() != 0)
        {
            // After cancel, or before load has created a handler, the ads have no one to go to and
            // are released at once.
            if (cancelled || handler == null)
            {
                releaseAds(list);
            }
            else
            {
                pendingAds.addAll(list);
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        pendingAds.removeAll(list);
                        // Checked again on the handler turn because finish or cancel may have run
                        // between posting and delivery.
                        if (listener != null && !cancelled)
                        {
                            listener.onLoaded(list);
                        }
                        else
                        {
                            releaseAds(list);
                        }

                    }
                });
            }
            String elapsed = startTime == -1L ? "invalid_time"
                    : AdEventHelper.formatSecondsRange(System.currentTimeMillis() - startTime);

            Map<String, String> params = new HashMap<String, String>();
            params.put("placement_name", placementName);
            params.put("elapsed_time", elapsed);
            AdEventHelper.postEvents("ad_load_success", params, list.size());

            startTime = -1L;

            // remaining may drop below zero. With remaining 1 and a batch of 3 new ads it becomes
            // -2, which still counts as done.
            remaining -= list.size();
        }

        if (remaining <= 0)
        {
            notifyError(null);
        }
        return remaining;

    }


    /**
     * Fetches as many ads as remaining from the strategy's cache and feeds them to handleResult.
     * It is synchronized so two fills cannot interleave on remaining, and it returns 0 after
     * cancel.
     */
    protected final synchronized int fillFromCache()
    {

        return cancelled ? 0 : handleResult(getStrategy().fetchAds(remaining, true, placementName), false);
    }


    /**
     * Also the normal completion path: a null error means success and always goes straight to a
     * posted finish.
     */
    final void notifyError(final ResultError acbError)
    {
        // 若开启Standby，只有特定的错误情况下才尝试取缓存
        if (getStrategy() != null && getStrategy().config.standbyConfig.enable
                && acbError != null
                && acbError.errorCode != 2
                && acbError.errorCode != 4
                && acbError.errorCode != 1
                && AdLoaderFactory.getInstance().getController() != null)
        {
            // The standby fetch runs on the strategy's handler. finish with the original error is
            // posted back to the loader's handler only if standby still leaves ads missing. If
            // standby fills the rest, handleResult itself calls notifyError(null) and the load
            // ends as a success.
            getStrategy().getHandler().post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (cancelled || remaining <= 0)
                    {
                        return;
                    }
                    final List<BaseAd> list = AdLoaderFactory.getInstance().getController().fetchAds(remaining, false, placementName);

                    final int remainCount = handleResult(list, true);
                    if (remainCount > 0)
                    {
                        handler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (!cancelled)
                                {
                                    finish(acbError);
                                }
                            }
                        });
                    }
                }
            });
        }
        else
        {
            AdLoader2.this.handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (!cancelled)
                    {
                        finish(acbError);
                    }
                }
            });
        }
    }


    /**
     * Reports the outcome once. It returns held-back duplicates to the strategy and standby pools,
     * calls onError with the given error (null for success) and logs a failure event for a
     * non-null error. Then reset makes every later call return early.
     */
    protected final void finish(ResultError acbError)
    {
        if (cancelled)
        {
            return;
        }

        if (listener != null)
        {
            if (shownAds != null)
            {
                shownAds.clear();
            }

            if (cachedAds != null && cachedAds.size() > 0)
            {
                getStrategy().addAds(new CopyOnWriteArrayList<>(cachedAds));
                cachedAds.clear();
            }

            if (deferredAds != null && deferredAds.size() > 0 && AdLoaderFactory.getInstance().getController() != null)
            {

                AdLoaderFactory.getInstance().getController().addAds(new CopyOnWriteArrayList<>(deferredAds));
                deferredAds.clear();
            }

            listener.onError(acbError);

            if (acbError != null)
            {
                String elapsed = startTime == -1L ? "invalid_time"
                        : AdEventHelper.formatSecondsRange(System.currentTimeMillis() - startTime);

                Map<String, String> params = new HashMap<String, String>();
                // The failure count is remaining when the strategy has a config; otherwise it is
                // requestCount, which load sets to 1.
                int count = requestCount;
                if (getStrategy() != null && getStrategy().config != null)
                {
                    count = remaining;
                    params.put("placement_name", getStrategy().config.placement);
                }
                else
                {
                    params.put("placement_name", placementName);
                }
                params.put("reason", AdErrorFactory.describe(acbError));
                params.put("elapsed_time", elapsed);
                AdEventHelper.postEvents("ad_load_failed", params, count);

                startTime = -1L;
            }
        }

        reset();
    }


    protected abstract AdPlacementController getStrategy();


    /**
     * Clears only the strategy field; this class itself reads the strategy through getStrategy().
     */
    final void detach()
    {
        strategy = null;
    }

    /**
     * Can be called at any time; the cancel event is logged only if the load has not already
     * ended. Held-back duplicates go back to their pools before reset so they are not released
     * with the loader.
     */
    public final void cancel()
    {
        if (!cancelled)
        {
            Map<String, String> params = new HashMap<String, String>();
            int count = requestCount;
            if (getStrategy() != null && getStrategy().config != null)
            {
                count = remaining;
                params.put("placement_name", getStrategy().config.placement);
            }
            else
            {
                params.put("placement_name", placementName);
            }
            AdEventHelper.postEvents("ad_load_cancel", params, count);
        }

        if (cachedAds != null && cachedAds.size() > 0 && getStrategy() != null)
        {
            getStrategy().addAds(new CopyOnWriteArrayList<>(cachedAds));
            cachedAds.clear();
        }

        if (deferredAds != null && deferredAds.size() > 0 && AdLoaderFactory.getInstance().getController() != null)
        {
            AdLoaderFactory.getInstance().getController().addAds(new CopyOnWriteArrayList<>(deferredAds));
            deferredAds.clear();
        }

        reset();
    }


    public interface AdListener2
    {
        void onLoaded(List<BaseAd> list);

        void onError(ResultError acbError);
    }


}
