package com.melnovio.theme.personalized.home;

/**
 * Bridges to method.
 */
final class ActivityResumeTask implements Runnable
{
    private final SessionTracker owner;
    private final long time;

    /**
     * Constructs the object
     *
     * @param source  The source object.
     * @param source1 The time the activity was resumed.
     */
    ActivityResumeTask (SessionTracker source, long source1)
    {
        owner = source;
        time = source1;
    }

    /**
     * Interface. Contains a single method that is called to run code on other thread.
     * <p>
     * Is a functional interface.
     */
    @Override
    public final void run()
    {
        SessionTracker local = owner;
        long time = this.time;
        local.checkOnWorkerThread();
        local.ensureHandler();
        // Both timers are cancelled first so only the one chosen below stays scheduled.
        local.sessionStartTimer.cancel();
        local.inactivityTimer.cancel();
        local.logger().verbose.log("Activity resumed, time", time);
        local.resumedTime = time;
        // More than sessionTimeout ms since last activity starts a new session and resets stored
        // engagement to zero.
        if (local.getClock().currentTimeMillis() - local.getPersistedConfig().sessionTimeout.get() > local.getPersistedConfig().lastActiveTime.get())
        {
            local.getPersistedConfig().startNewSession.set(true);
            local.getPersistedConfig().engagementTime.set(0L);
        }
        BooleanPref flagTimer = local.getPersistedConfig().startNewSession;
        // The flag is read straight from preferences on first use, then cached.
        if (!flagTimer.loaded)
        {
            flagTimer.loaded = true;
            flagTimer.value = flagTimer.store.getPreferences().getBoolean(flagTimer.key, flagTimer.defaultValue);
        }
        if (flagTimer.value)
        {
            // Remaining time to the minimum session: minimum 10000, engagement 4000 gives 6000 ms.
            // Zero when already reached.
            local.sessionStartTimer.schedule(Math.max(0L, local.getPersistedConfig().minSessionDuration.get() - local.getPersistedConfig().engagementTime.get()));
        }
        else
        {
            local.inactivityTimer.schedule(Math.max(0L, 3600000L - local.getPersistedConfig().engagementTime.get()));
        }
    }
}
