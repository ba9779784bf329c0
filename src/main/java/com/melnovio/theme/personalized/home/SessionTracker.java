/*
 * Tracks how long the app is engaged and logs engagement events. It shares two delayed timers and
 * resumedTime with the pause and resume tasks. sendEngagementEvent measures from resumedTime, then
 * resets it and re-arms the inactivity timer, and that timer calls recordEngagementTimeout when it
 * fires. Calls are expected on the worker thread.
 */
package com.melnovio.theme.personalized.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Represents a user session.
 */
public final class SessionTracker extends ManagedComponent
{
    /**
     * Records user engagement when it fires, at the latest an hour of engagement after the last record.
     */
    final DelayedTask inactivityTimer;
    /**
     * Starts a new session once the minimum session duration is reached.
     */
    final DelayedTask sessionStartTimer;
    private Handler handler;
    long resumedTime;

    /**
     * Returns false and logs nothing when havingEvent is false and under 1000 ms have passed;
     * lastActiveTime is updated in both cases.
     */
    public final boolean sendEngagementEvent(boolean havingEvent)
    {
        boolean engagementEventSent = true;
        checkOnWorkerThread();
        verifyInitialized();
        long currentTime = this.getClock().elapsedRealtime();
        this.getPersistedConfig().lastActiveTime.set(this.getClock().currentTimeMillis());
        long engagementDuration = currentTime - resumedTime;
        // For example, 600 ms after resume the event is skipped when havingEvent is false and sent
        // when it is true.
        if (!havingEvent && engagementDuration < 1000L)
        {
            this.logger().verbose.log("Screen exposed for less than 1000 ms. Event not sent. time", engagementDuration);
            engagementEventSent = false;
        }
        else
        {
            this.getPersistedConfig().engagementTime.set(engagementDuration);
            this.logger().verbose.log("Recording user engagement, ms", engagementDuration);
            Bundle eventParams = new Bundle();
            eventParams.putLong("_et", engagementDuration);
            ScreenParams.addTo(this.getScreenTracker().getCurrentScreen(), eventParams, true);
            this.getEventLogger().logEvent("auto", "_e", eventParams);
            resumedTime = currentTime;
            inactivityTimer.cancel();
            // After 1,200,000 ms of engagement the timer fires in 2,400,000 ms, completing an
            // hour; beyond an hour the delay is zero.
            inactivityTimer.schedule(Math.max(0L, 3600000L - this.getPersistedConfig().engagementTime.get()));
        }
        return engagementEventSent;
    }

    /**
     * Records engagement when the inactivity timer fires.
     *
     * @param tracker The tracker to record for.
     */
    static void recordEngagementTimeout(SessionTracker tracker)
    {
        tracker.checkOnWorkerThread();
        // A span under one second sends no event here, yet the report below still runs.
        tracker.sendEngagementEvent(false);
        tracker.getEngagementReporter().report(tracker.getClock().elapsedRealtime());
    }

    /**
     * @param appMeasurementInstance The app instance.
     */
    SessionTracker(MeasurementRuntime appMeasurementInstance)
    {
        super(appMeasurementInstance);
        sessionStartTimer = new SessionStartTimer(this, context);
        inactivityTimer = new InactivityTimer(this, context);
        // Engagement is measured from construction until a resume sets resumedTime.
        resumedTime = getClock().elapsedRealtime();
    }

    @Override
    protected final boolean isEnabled()
    {
        return false;
    }

    final void ensureHandler()
    {
        // Locking keeps concurrent callers from creating two main-looper handlers.
        synchronized (this)
        {
            if (this.handler == null)
            {
                handler = new Handler(Looper.getMainLooper());
            }
        }
    }
}
