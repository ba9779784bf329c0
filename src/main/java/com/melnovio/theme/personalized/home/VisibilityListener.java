/*
 * Callback interface for visibility changes and for being hidden.
 */
package com.melnovio.theme.personalized.home;

public interface VisibilityListener {
    void onVisibilityChanged(boolean visible);

    void onHidden();
}
