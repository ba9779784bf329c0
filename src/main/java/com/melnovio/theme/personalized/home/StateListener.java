/*
 * Single callback that reports a state change without passing any arguments.
 */
package com.melnovio.theme.personalized.home;

public interface StateListener {
    void onStateChanged();
}
