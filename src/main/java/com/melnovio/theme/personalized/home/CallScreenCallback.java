/*
 * Interface with two no-argument callbacks, onShow and onDismiss.
 */
package com.melnovio.theme.personalized.home;

public interface CallScreenCallback {
    void onShow();
    void onDismiss();
}
