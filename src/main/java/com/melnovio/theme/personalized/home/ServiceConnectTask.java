package com.melnovio.theme.personalized.home;

import com.google.android.gms.internal.measurement.zzey;

/**
 * Bridges to method.
 */
final class ServiceConnectTask implements Runnable
{
    private final ServiceHost owner;
    private final zzey targetElement;

    /**
     * Constructs the object
     *
     * @param source      The source object.
     * @param targetGroup The connected service.
     */
    ServiceConnectTask(ServiceHost source, zzey targetGroup)
    {
        owner = source;
        targetElement = targetGroup;
    }

    /**
     * Interface. Contains a single method that is called to run code on other thread.
     * <p>
     * Is a functional interface.
     */
    @Override
    public final void run()
    {
        // Holding the owner's lock makes the connected check and the connect one step, so two
        // connect tasks cannot both connect.
        synchronized (owner)
        {
            ServiceHost.onConnected(owner);
            // A repeated connect callback is skipped once the helper reports it is connected.
            if (!owner.helper.isConnected())
            {
                owner.helper.logger().verbose.log("Connected to service");
                owner.helper.connectWith(targetElement);
            }
        }
    }
}
