package com.melnovio.theme.personalized.home;

/**
 * Exposes a Lifecycle so that callers can observe it.
 * AppProcessLifecycle implements this, returning its registry as the process lifecycle.
 */
public interface LifecycleProvider {

    /**
     * Returns the Lifecycle of the provider.
     *
     * @return The lifecycle of the provider.
     */
    Lifecycle getLifecycle();
}
