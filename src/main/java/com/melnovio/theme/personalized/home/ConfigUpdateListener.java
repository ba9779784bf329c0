/*
 * Callback that AdConfigStore invokes on the main thread after each configuration reload.
 */
package com.melnovio.theme.personalized.home;

public interface ConfigUpdateListener {
    void onConfigUpdated();
}
