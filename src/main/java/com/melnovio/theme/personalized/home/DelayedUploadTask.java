package com.melnovio.theme.personalized.home;

/**
 * Starts an upload when its delay has passed.
 */
final class DelayedUploadTask extends DelayedTask
{
    private final UploadScheduler owner;
    private final MeasurementApp uploader;

    /**
     * Constructs the object.
     *
     * @param source  The source object.
     * @param source1 The context.
     * @param source2 The uploader.
     */
    DelayedUploadTask(UploadScheduler source, RuntimeProvider source1, MeasurementApp source2)
    {
        super(source1);
        owner = source;
        uploader = source2;
    }

    /**
     * Executes the upload method.
     */
    @Override
    public final void fire()
    {
        // Upload runs on the given uploader, not through owner; owner only supplies the state
        // check and logger.
        UploadScheduler measurement = owner;
        measurement.checkState();
        measurement.logger().verbose.log("Starting upload from DelayedRunnable");
        uploader.uploadData();
    }
}
