package com.melnovio.theme.personalized.home;

/**
 * Callback invoked when ready.
 */
public interface ReadyCallback {
    /**
     * Invoked for each completion event, with no arguments.
     */
    void onReady();
}
