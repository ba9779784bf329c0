package com.melnovio.theme.personalized.home;

import com.google.android.gms.internal.measurement.zzey;

/**
 * Bridges to method.
 */
final class RemoteServiceConnectTask implements Runnable
{
    private final ServiceHost owner;
    private final zzey targetElement;

    /**
     * Constructs the object
     *
     * @param source      The source object.
     * @param targetGroup The connected service.
     */
    RemoteServiceConnectTask(ServiceHost source, zzey targetGroup)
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
        // Same locked check-then-connect as the local connect task, so a duplicate callback is
        // skipped. Only the log level and message differ.
        synchronized (owner)
        {
            ServiceHost.onConnected(owner);
            if (!owner.helper.isConnected())
            {
                owner.helper.logger().info.log("Connected to remote service");
                owner.helper.connectWith(targetElement);
            }
        }
    }
}
