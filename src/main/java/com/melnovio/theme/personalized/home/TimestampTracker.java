package com.melnovio.theme.personalized.home;

/**
 * To help track down a millisecond time in a variable.
 */
final class TimestampTracker
{
    final TimeSource clock;
    long timestamp;

    /**
     * Creates a new helper object.
     *
     * @param source The time source.
     */
    public TimestampTracker(TimeSource source)
    {
        Checks.checkNotNull(source);
        clock = source;
    }

    /**
     * Stores the current time in this object.
     */
    public final void refresh()
    {
        // Uses elapsedRealtime, so stored values compare only with that clock, not wall time.
        timestamp = clock.elapsedRealtime();
    }
}
