package com.melnovio.theme.personalized.home;

/**
 * Records user engagement when it fires.
 */
final class InactivityTimer extends DelayedTask
{
    private final SessionTracker owner;

    /**
     * Constructs the object.
     *
     * @param source  The source object.
     * @param source1 The context.
     */
    InactivityTimer(SessionTracker source, RuntimeProvider source1)
    {
        super(source1);
        owner = source;
    }

    /**
     * Sends an engagement event.
     */
    @Override
    public final void fire()
    {
        // Passes havingEvent false, so an engagement under 1000 ms is not sent.
        SessionTracker.recordEngagementTimeout(owner);
    }
}
