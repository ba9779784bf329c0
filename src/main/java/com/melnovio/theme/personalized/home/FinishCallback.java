/*
 * Single no-argument, no-result callback method for callers to implement.
 */
package com.melnovio.theme.personalized.home;

public interface FinishCallback {
    void invoke();
}
