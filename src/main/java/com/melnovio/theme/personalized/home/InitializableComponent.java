package com.melnovio.theme.personalized.home;

/**
 * Base of the object that can be initialized once.
 */
abstract class InitializableComponent extends AppComponent
{
    private boolean initialized;

    /**
     * Constructs the object
     *
     * @param _App app instance
     */
    InitializableComponent(MeasurementApp _App)
    {
        super(_App);
        // Every constructed component is counted here, while initializedCount rises only in
        // initialize(), so the counts differ until each is initialized.
        app.componentCount++;
    }

    /**
     * Initializes the object.
     */
    public final void initialize()
    {
        // A second call throws before isEnabled or the counter runs, so initializedCount grows
        // once per component.
        if (initialized)
        {
            throw new IllegalStateException("Can't initialize twice");
        }

        isEnabled();
        app.initializedCount++;
        initialized = true;
    }

    /**
     * @return True if it's initialized else False.
     */
    final boolean isInitialized()
    {
        return initialized;
    }

    /**
     * Hook run once during initialization.
     *
     * @return A subclass-defined flag; initialization ignores it.
     */
    protected abstract boolean isEnabled();

    /**
     * Triggers exception if the object is not initialized.
     */
    protected final void checkInitialized()
    {
        if (!isInitialized())
        {
            throw new IllegalStateException("Not initialized");
        }
    }
}
