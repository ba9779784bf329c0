package com.melnovio.theme.personalized.home;

import android.content.ComponentName;

/**
 * Bridges to method.
 */
final class ServiceDisconnectTask implements Runnable
{
    private final ComponentName name;
    private final ServiceHost owner;

    /**
     * Constructs the object
     *
     * @param source      The source object.
     * @param targetGroup The service component.
     */
    ServiceDisconnectTask(ServiceHost source, ComponentName targetGroup)
    {
        owner = source;
        name = targetGroup;
    }

    /**
     * Interface. Contains a single method that is called to run code on other thread.
     * <p>
     * Is a functional interface.
     */
    @Override
    public final void run()
    {
        // Hands the component name to the helper's event handler; unlike the connect tasks, this
        // runs without holding the owner's lock.
        ServiceHelper.handleServiceEvent(owner.helper, name);
    }
}
