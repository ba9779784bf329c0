package com.melnovio.theme.personalized.home;

import android.os.Bundle;

/**
 * Session Start Timer
 */
final class SessionStartTimer extends DelayedTask
{
    private final SessionTracker owner;

    /**
     * Constructs the object.
     *
     * @param source  The source object.
     * @param source1 The context.
     */
    SessionStartTimer(SessionTracker source, RuntimeProvider source1)
    {
        super(source1);
        owner = source;
    }

    /**
     * Starts a new session.
     */
    @Override
    public final void fire()
    {
        ScopedComponent group = owner;
        group.checkOnWorkerThread();
        long currentTime = group.getClock().elapsedRealtime();
        group.logger().verbose.log("Session started, time", currentTime);
        // Clearing the flag before the _s event means a later resume schedules the inactivity
        // timer instead of another session start, unless the session timeout has passed.
        group.getPersistedConfig().startNewSession.set(false);
        group.getEventLogger().logEventNow("auto", "_s", new Bundle());
        group.getPersistedConfig().lastActiveTime.set(group.getClock().currentTimeMillis());
    }
}
