/*
 * Runs an ad-loading strategy as rounds of vendor tasks. start(price) records a floor price and
 * begins a round, either directly or after getRoundDelay(). startRound asks the subclass to fill
 * dispatchers through startLoadTasks, then runs the dispatch queues one after another from index
 * 0. After the last group, finishAdLoad either hands control to onRoundFinished or, once stopped,
 * ends the run with onAdLoadFinished. Bid tasks that win an adapter become load tasks placed by
 * price; load results go to onLoadTaskResult, and ads and the outcome reach a StrategyListener.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AdStrategy
{
    /**
     * Floor price: addTasks skips vendor configs whose cpm is not above it. A negative value, as
     * passed by startNow, lets every config through.
     */
    protected float minPrice;
    /**
     * Set by notifyLoaded; decides whether the run is logged as strategy_success or
     * strategy_failed.
     */
    protected boolean listReturned = false;
    protected int roundCount;
    protected List<DispatchQueue> dispatchers;
    /**
     * True outside a run. startRound refuses to run while it is set, and finishAdLoad treats it as
     * the end of the run.
     */
    protected boolean stopped;
    /**
     * Last error seen from any bid or load task in this run; it is reported when the run ends.
     */
    protected ResultError adError;
    protected DelayedTask2 delayTimer;
    protected List<AdLoadConfig.MixingPoolItem> adUnits;
    protected AdLoadConfig.PoolConfig placement;
    /**
     * One of the LoadState values. STOPPED is final, because start returns at once in that state.
     */
    protected int state;
    protected Context appContext;
    protected AdLoadConfig config;
    public StrategyListener listener;
    String tag = "AcbAdStrategy";
    protected String strategyType;
    protected long startTime = -1L;

    protected AdStrategy(AdLoadConfig.PoolConfig placement, String tag)
    {
        this.tag = tag;
        appContext = AppContext.getContext();
        this.placement = placement;
        state = LoadState.IDLE;
        stopped = true;
    }

    /**
     * Runs one round. If the subclass starts no tasks, the state becomes IDLE and failure code 3
     * is reported on a later handler turn; otherwise the first dispatch group begins.
     */
    protected final void startRound()
    {
        if (stopped)
        {
            // Reaching here while stopped is an assertion failure in debuggable builds; otherwise
            // the run ends with error code 0.
            if (Logger.isDebuggable())
            {
                throw new AssertionError("should not be stopped");
            }
            else
            {

                onAdLoadFinished(AdErrorFactory.newError(0,
                        "StopLoad has been called"));
            }
            return;
        }

        ++roundCount;
        Logger.debug(tag, "Start one round : " + roundCount);
        if (!startLoadTasks())
        {
            Logger.debug(tag, "No load task started");
            state = LoadState.IDLE;
            new Handler().post(new Runnable()
            {
                @Override
                public void run()
                {

                    onAdLoadFinished(AdErrorFactory.errorForCode(3));
                }
            });
        }
        else
        {
            dispatch(0);
        }
    }


    /**
     * Cancels queued tasks and any pending delayed round, and sets stopped so the next
     * finishAdLoad ends the run instead of calling onRoundFinished.
     */
    public final void stopLoad()
    {
        Logger.debug(tag, "stopLoad");
        cancelPending();
        stopped = true;
        if (delayTimer != null)
        {
            delayTimer.cancel();
            delayTimer = null;
        }
    }

    /**
     * Starts a round after delayMillis, or right away when the delay is zero or negative. Any
     * earlier delayed round is cancelled first, which is an assertion failure in debuggable
     * builds.
     */
    protected final void startRoundDelayed(long delayMillis)
    {
        if (delayTimer != null)
        {
            if (Logger.isDebuggable())
            {
                throw new AssertionError("DelayStartRoundTimer should be null in delayStartPreemptionRound");
            }

            delayTimer.cancel();
        }

        if (delayMillis > 0L)
        {
            delayTimer = new DelayedTask2();
            delayTimer.scheduleDelayed(new Runnable()
            {
                @Override
                public void run()
                {

                    // The timer is cleared before startRound, so a nested startRoundDelayed call
                    // sees no pending timer.
                    delayTimer = null;
                    startRound();
                }
            }, delayMillis);
        }
        else
        {
            startRound();
        }
    }


    protected boolean isFinished()
    {

        return state == AdStrategy.LoadState.IDLE;
    }

    /**
     * Inserts a load task for an adapter that won a bid. All waiting tasks are flattened out of
     * the dispatcher, and the new task is placed before the first task whose price is not above
     * the adapter's price. The whole list is then enqueued again in that order.
     */
    protected static void insertLoadTask(TaskDispatcher dispatcher, AdAdapter adapter, LoadVendorTask.LoadCallback listener)
    {

        List<Task> tasks = new ArrayList<Task>();
        for (List<Task> subTaskList : dispatcher.waitingQueues)
        {
            tasks.addAll(subTaskList);
        }

        Logger.verbose("AcbAdStrategy", "There are " + tasks.size() + " tasks waiting behind.");
        dispatcher.waitingQueues.clear();

        LoadVendorTask loadVendorTask = new LoadVendorTask(adapter);
        loadVendorTask.callback = listener;

        // tasks are kept in descending price order; the new task goes before the first one that is not more expensive
        int insertPos = 0;
        for (Task task : tasks)
        {
            if (task instanceof LoadVendorTask)
            {
                // Load tasks that came from a bid are compared by their adapter's bid price; other
                // tasks are compared by the configured cpm.
                AdAdapter loadAdapter = ((LoadVendorTask) task).loadTask;
                if ((loadAdapter != null && loadAdapter instanceof AdBidder
                        ? (float) ((AdBidder) loadAdapter).getPrice() : ((LoadVendorTask) task).vendorUnit.cpm)
                        <= ((AdBidder) adapter).getPrice())
                {
                    break;
                }
            }
            else if (task instanceof BidVendorTask
                    && ((BidVendorTask) task).vendorUnit.cpm <= ((AdBidder) adapter).getPrice())
            {
                break;
            }

            insertPos++;
        }

        // Example: with waiting prices 5, 3, 2 and a bid at 3, the 5 is higher so insertPos
        // becomes 1. Then 3 <= 3 stops the loop, giving the order 5, new, 3, 2.
        tasks.add(insertPos, loadVendorTask);

        for (Task task : tasks)
        {
            dispatcher.enqueue(task);
        }
    }

    /**
     * Returns the load timeout of group groupIndex from the matching adUnits entry. DispatchQueue
     * treats 0 as cancel at once and a negative value as no timeout.
     */
    protected long getUnitTimeout(int groupIndex)
    {

        return adUnits.get(groupIndex).loadTimeoutInMillisecond;
    }

    /**
     * Delay before the first round when a floor price is given. It is 0 here, so start begins at
     * once unless a subclass overrides it.
     */
    protected long getRoundDelay()
    {

        return 0L;
    }

    /**
     * For each vendor config of the unit, enqueues up to loadCount tasks: bid tasks for bidding
     * vendor types, plain load tasks otherwise. hasErrors becomes true as soon as any task is
     * enqueued, so the result tells whether the unit added anything.
     */
    protected final synchronized boolean addTasks(Context context, DispatchQueue queue, AdLoadConfig.MixingPoolItem adUnit)
    {
        boolean hasErrors = false;
        for (AdConfig config : adUnit.adItems)
        {
            for (int i = 0; i < config.loadCount; ++i)
            {

                // The floor test stops only this config's loop. Example: with minPrice 2.0, a cpm
                // of 2.0 adds nothing, while a cpm of 2.5 with loadCount 3 adds three tasks.
                if (config.cpm <= this.minPrice)
                {

                    break;
                }

                hasErrors = true;
                if (AdapterClassResolver.isBiddingType(config.placement.name))
                {
                    BidVendorTask task = new BidVendorTask(context, config);

                    task.callback = new BidVendorTask.BidCallback()
                    {
                        @Override
                        public void onBidResult(BidVendorTask task, ResultError error, AdAdapter adapter)
                        {

                            // Bid results that arrive after stopLoad are dropped, so no new load
                            // task is inserted into a stopped run.
                            if (!stopped)
                            {
                                if (adapter != null)
                                {
                                    // The load task goes into the same dispatcher the bid task ran
                                    // in, with the shared load callback.
                                    insertLoadTask(task.dispatcher, adapter, createLoadCallback());
                                }
                                else
                                {
                                    Logger.debug(tag, "load Ad(" + task.vendorUnit.placement.name + ") fail : " + error);
                                }

                                if (error != null)
                                {
                                    adError = error;
                                }
                            }
                        }
                    };
                    queue.enqueue(task);
                }
                else
                {
                    LoadVendorTask task = new LoadVendorTask(context, config);

                    task.callback = createLoadCallback();
                    queue.enqueue(task);
                }
            }
        }

        return hasErrors;
    }


    /**
     * Clears every dispatcher: waiting tasks are dropped and working tasks are completed one by
     * one. The inner loop ends only when complete() takes each task out of its working queue. The
     * state then becomes STOPPED, after which start does nothing.
     */
    public void reset()
    {

        if (dispatchers != null)
        {
            for (int i = 0; i < dispatchers.size(); ++i)
            {
                TaskDispatcher dispatcher = (TaskDispatcher) dispatchers.get(i);
                dispatcher.waitingQueues.clear();

                while (!dispatcher.workingQueues.isEmpty())
                {
                    List<Task> queue = dispatcher.workingQueues.get(0);
                    while (!queue.isEmpty())
                    {
                        Task task = queue.get(0);
                        task.complete();
                    }
                }
            }
        }

        state = LoadState.STOPPED;
        if (delayTimer != null)
        {
            delayTimer.cancel();
            delayTimer = null;
        }
    }

    /**
     * Ends the run by marking it stopped and IDLE. If startTime is set, it logs one success or
     * failure event, then passes the error, possibly null, to the listener's onError.
     */
    protected final void onAdLoadFinished(ResultError error)
    {
        Logger.debug(tag, "onAdLoadFinished : " + (error == null ? null : ((Object) (error.message))));
        stopped = true;
        state = LoadState.IDLE;

        if (startTime != -1)
        {
            if (listReturned)
            {
                Map<String, String> params = new HashMap<>();

                params.put("placement_name", config.placement);
                long elapsed = System.currentTimeMillis() - startTime;
                params.put("elapsed_time", AdEventHelper.formatSecondsRange(elapsed));
                AdEventHelper.postEvents("strategy_success", params, 1);
            }
            else
            {
                Map<String, String> params = new HashMap<>();

                params.put("placement_name", config.placement);
                long elapsed = System.currentTimeMillis() - startTime;
                params.put("elapsed_time", AdEventHelper.formatSecondsRange(elapsed));
                if (error != null && !TextUtils.isEmpty(error.message))
                {
                    params.put("reason", AdErrorFactory.describe(error));
                }
                AdEventHelper.postEvents("strategy_failed", params, 1);
            }
            // Resetting startTime keeps a repeated call from logging the run twice.
            startTime = -1;
        }

        if (listener != null)
        {
            listener.onError(this, error);
        }
    }

    /**
     * Starts group groupIndex with its timeout. When that group is done the next one starts, so
     * groups run strictly one after another; after the last, finishAdLoad decides what happens.
     */
    protected final void dispatch(final int groupIndex)
    {

        DispatchQueue dispatcher = dispatchers.get(groupIndex);
        dispatcher.startDispatch(getUnitTimeout(groupIndex), new DispatchQueue.DoneCallback()
        {
            @Override
            public void onDone()
            {


                Logger.info(tag, "onDispacherFinished   " + groupIndex + "   dispatcherList size   " + dispatchers.size());
                if (groupIndex + 1 < dispatchers.size())
                {

                    dispatch(groupIndex + 1);
                }

                else
                {
                    finishAdLoad();
                }
            }
        });
    }

    /**
     * Marks the run as successful for the end-of-run event and forwards the ads.
     */
    protected final void notifyLoaded(List<BaseAd> result)
    {
        listReturned = true;
        if (listener != null)
        {
            listener.onLoaded(this, result);
        }
    }

    public final void setConfig(AdLoadConfig config)
    {

        this.config = config;
    }


    /**
     * Starts a run from IDLE. While a run is going, only the floor price is updated, and after
     * reset the call is ignored. Example: start(1.5) on an idle strategy logs strategy_start, sets
     * minPrice to 1.5 and begins after getRoundDelay(); start(-1) begins the round at once.
     */
    public final void start(float price)
    {
        if (state == LoadState.STOPPED)
        {

            return;
        }

        if (isFinished())
        {


            state = LoadState.RUNNING;
            {
                Map<String, String> params = new HashMap<>();
                params.put("placement_name", config.placement);
                params.put("strategy_type", strategyType);
                AdEventHelper.postEvents("strategy_start", params, 1);
            }

            if (delayTimer != null)
            {
                delayTimer.cancel();
                delayTimer = null;
            }

            startTime = System.currentTimeMillis();
            listReturned = false;
            minPrice = price;

            adError = null;
            roundCount = 0;
            stopped = false;
            if (minPrice < 0.0F)
            {

                startRound();
            }
            else
            {
                startRoundDelayed(getRoundDelay());
            }
        }
        else
        {

            minPrice = price;
        }
    }

    public final void startNow()
    {

        start(-1.0F);
    }


    public final int getState()
    {

        return state;
    }

    /**
     * Cancels every dispatcher's tasks. The state becomes IDLE only when no dispatcher still
     * counts tasks afterwards, or when there are no dispatchers at all.
     */
    public void cancelPending()
    {
        Logger.debug(tag, "cleanPendingTask");
        if (dispatchers == null)
        {

            state = LoadState.IDLE;
            return;
        }

        boolean queueEmpty = true;
        for (int i = 0; i < dispatchers.size(); ++i)
        {
            dispatchers.get(i).cancelAll();
            if (dispatchers.get(i).getTaskCount() != 0)
            {

                queueEmpty = false;
            }
        }

        if (queueEmpty)
        {

            state = LoadState.IDLE;
        }
    }

    protected abstract boolean startLoadTasks();

    protected abstract void onRoundFinished();

    /**
     * Shared callback for load tasks. The subclass sees the result before adError is updated, so
     * during onLoadTaskResult adError still holds the previous error.
     */
    final LoadVendorTask.LoadCallback createLoadCallback()
    {

        return new LoadVendorTask.LoadCallback()
        {
            @Override
            public void onLoadResult(LoadVendorTask task, List<BaseAd> result, ResultError error)
            {

                if (result == null || result.size() == 0)
                {

                    Logger.debug(tag, "load Ad(" + task.vendorUnit.placement.name + ") fail : " + error);
                }

                onLoadTaskResult(task, result, error);
                if (error != null)
                {
                    adError = error;
                }
            }
        };
    }

    protected abstract void onLoadTaskResult(LoadVendorTask task, List<BaseAd> ads, ResultError error);

    /**
     * Called after the last dispatch group. Once stopped, the run ends with the last recorded
     * error; otherwise the subclass decides in onRoundFinished whether to start another round.
     */
    protected final void finishAdLoad()
    {
        Logger.debug(tag, "adLoadFinish : " + adError);
        if (Logger.isDebuggable())
        {
            Logger.debug(tag, "adLoadFinish : " + adError);
        }

        if (stopped)
        {

            onAdLoadFinished(adError);
        }
        else
        {

            onRoundFinished();
        }
    }

    /**
     * Int values for state; getState returns one of them.
     */
    public static final class LoadState
    {

        public static final int RUNNING = 1;
        public static final int IDLE = 2;
        public static final int STOPPED = 3;


        protected LoadState()
        {
        }
    }

    public interface StrategyListener
    {


        void onLoaded(AdStrategy strategy, List<BaseAd> ads);

        void onError(AdStrategy strategy, ResultError error);
    }
}
