package com.melnovio.theme.personalized.home;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects events of one hour into a size-limited batch.
 */
final class EventBatcher implements EventBatchCallback
{
    /**
     * Events added to the batch.
     */
    List<EventRecord> events;
    /**
     * Timestamps passed with the added events.
     */
    List<Long> timestamps;
    /**
     * Total size of the added events.
     */
    private long totalSize;
    /**
     * Upload configuration set for the batch.
     */
    UploadConfig uploadConfig;

    /**
     * The owning uploader.
     */
    private final MeasurementApp app;

    private EventBatcher(MeasurementApp targetApp)
    {
        app = targetApp;
    }

    /**
     * The marker byte is ignored; both constructors behave the same.
     */
    EventBatcher(MeasurementApp targetApp, byte marker)
    {
        this(targetApp);
    }

    /**
     * @param h The event.
     * @return The hour of the event's timestamp.
     */
    private static long getHourOf(EventRecord h)
    {
        // Integer division truncates to whole hours: 7200000 and 10799999 both give 2.
        return h.timestamp / 1000L / 60L / 60L;
    }


    @Override
    public final void setUploadConfig(UploadConfig config)
    {
        Checks.checkNotNull(config);
        uploadConfig = config;
    }

    /**
     * @param timestamp The event timestamp.
     * @param event     The event to add to batch.
     * @return True if more events may be added, else False.
     */
    @Override
    public final boolean addEvent(long timestamp, EventRecord event)
    {
        Checks.checkNotNull(event);

        if (events == null)
        {
            events = new ArrayList<>();
        }

        if (timestamps == null)
        {
            timestamps = new ArrayList<>();
        }

        // The first event fixes the batch hour; an event from another hour is refused and not
        // added.
        boolean isFull = events.size() > 0 && getHourOf(events.get(0)) != getHourOf(event);

        if (isFull)
        {
            return false;
        }

        long totalSize = this.totalSize + event.getSize();

        // The new total must stay below maxBatchSize. A negative setting counts as 0, so every
        // event is refused.
        if (totalSize >= Math.max(0, ConfigFlags.maxBatchSize.source.get()))
        {
            return false;
        }

        this.totalSize = totalSize;
        this.events.add(event);
        this.timestamps.add(timestamp);

        // False once the count reaches maxEventsPerBatch, taken as at least 1; the event just
        // added is kept either way.
        return this.events.size() < Math.max(1, ConfigFlags.maxEventsPerBatch.source.get());
    }
}
