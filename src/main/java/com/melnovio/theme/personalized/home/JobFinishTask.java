package com.melnovio.theme.personalized.home;

import android.app.job.JobParameters;

/**
 * Runs the code on other thread.
 */
public final class JobFinishTask implements Runnable
{
    private final ServiceContext service;
    private final Logger logger;
    private final JobParameters jobParameters;

    /**
     * Constructs the object.
     *
     * @param source           The service context.
     * @param source1          The logger.
     * @param targetParameters The job parameters.
     */
    public JobFinishTask(ServiceContext source, Logger source1, JobParameters targetParameters)
    {
        service = source;
        logger = source1;
        jobParameters = targetParameters;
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
        Logger logger = this.logger;
        JobParameters jobParameters = this.jobParameters;
        // Unlike the wakeful-intent task there is no stop check, so every run logs and finishes
        // the job. finishJob gets the exact parameters this task was built with.
        logger.verbose.log("AppMeasurementJobService processed last upload request.");
        ((ServiceCallbacks) service.callbacks).finishJob(jobParameters);
    }
}
