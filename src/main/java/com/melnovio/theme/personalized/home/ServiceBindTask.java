package com.melnovio.theme.personalized.home;

import android.content.ComponentName;

/**
 * Bridges to method.
 */
final class ServiceBindTask implements Runnable
{
    private final ServiceHost owner;

    /**
     * Constructs the object
     *
     * @param source The source object.
     */
    ServiceBindTask(ServiceHost source)
    {
        owner = source;
    }

    /**
     * Interface. Contains a single method that is called to run code on other thread.
     * <p>
     * Is a functional interface.
     */
    @Override
    public final void run()
    {
        // Builds the AppMeasurementService name in the helper's own package and passes it to the
        // handler the disconnect task uses.
        ServiceHelper.handleServiceEvent(owner.helper, new ComponentName(owner.helper.getPackageName(), "com.google.android.gms.measurement.AppMeasurementService"));
    }
}
