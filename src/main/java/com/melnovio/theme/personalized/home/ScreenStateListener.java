/*
 * Callback pair that ScreenStateManager calls when the screen state changes.
 */
package com.melnovio.theme.personalized.home;

public interface ScreenStateListener {
    void onScreenOn();

    void onScreenOff();
}
