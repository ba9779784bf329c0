/*
 * Callback interface with a single no-argument notification that data has changed.
 */
package com.melnovio.theme.personalized.home;

public interface OnDataChangedListener {
    void onDataChanged();
}
