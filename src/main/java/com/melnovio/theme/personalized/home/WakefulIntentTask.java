package com.melnovio.theme.personalized.home;

import android.content.Intent;

/**
 * Runs the code on other thread.
 */
public final class WakefulIntentTask implements Runnable
{
    private final ServiceContext service;
    private final int startId;
    private final Logger logger;
    private final Intent intent;

    /**
     * Constructs the object.
     *
     * @param source        The service context.
     * @param startId       The start id.
     * @param source1       The logger component.
     * @param targetElement The intent to execute.
     */
    public WakefulIntentTask(ServiceContext source, int startId, Logger source1, Intent targetElement)
    {
        service = source;
        this.startId = startId;
        logger = source1;
        intent = targetElement;
    }

    /**
     * Interface. Contains a single method that is called to run code on other thread.
     * <p>
     * Is a functional interface.
     */
    @Override
    public final void run()
    {
        ServiceContext service = this.service;
        int startId = this.startId;
        Logger logger = this.logger;
        Intent targetElement = this.intent;
        // Nothing is logged or released unless stopServiceIfDone(startId) returns true. A false
        // result leaves the wakeful intent held by this task.
        if (((ServiceCallbacks)service.callbacks).stopServiceIfDone(startId))
        {
            // The first message goes to the passed logger, the second to the service's own logger.
            // Both are written before the intent is released.
            logger.verbose.log("Local AppMeasurementService processed last upload request. StartId", startId);
            service.logger().verbose.log("Completed wakeful intent.");
            ((ServiceCallbacks)service.callbacks).stopWakefulIntent(targetElement);
        }
    }
}
