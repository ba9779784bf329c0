package com.melnovio.theme.personalized.home;

/**
 * Exposes a Lifecycle so that callers can observe it.
 */
public interface LifecycleProvider {
    Lifecycle getLifecycle();
}
