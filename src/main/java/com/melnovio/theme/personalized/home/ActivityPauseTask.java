package com.melnovio.theme.personalized.home;

/**
 * Bridges to method.
 */
final class ActivityPauseTask implements Runnable
{
    private final SessionTracker owner;
    private final long time;

    /**
     * Constructs the object
     *
     * @param source  The source object.
     * @param source1 The time the activity was paused.
     */
    ActivityPauseTask (SessionTracker source, long source1)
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
        SessionTracker tracker = owner;

        long time = this.time;
        tracker.checkOnWorkerThread();
        tracker.ensureHandler();
        // Both timers stop, so no session start or engagement event fires while paused.
        tracker.sessionStartTimer.cancel();
        tracker.inactivityTimer.cancel();
        tracker.logger().verbose.log("Activity paused, time", time);

        // A zero resumedTime adds nothing. Otherwise resumed at 5000, paused at 8000, stored 2000
        // gives 5000.
        if (tracker.resumedTime != 0L)
        {
            LongPref engagement = tracker.getPersistedConfig().engagementTime;
            long engagementTimePrev = tracker.getPersistedConfig().engagementTime.get();
            engagement.set(time - tracker.resumedTime + engagementTimePrev);
        }
    }
}
