package com.melnovio.theme.personalized.home;

/**
 * Bridges to method.
 */
final class ServiceUnbindTask implements Runnable
{
    private final ServiceHost owner;

    /**
     * Constructs the object
     *
     * @param source The source object.
     */
    ServiceUnbindTask(ServiceHost source)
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
        // Clearing the service before disconnect() means anything reading helper.service during
        // the disconnect sees null.
        owner.helper.service = null;
        owner.helper.disconnect();
    }
}
