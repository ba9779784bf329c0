/*
 * Holds a preference store together with a BaseLogger-typed store so the two can be passed around
 * as one value.
 */
package com.melnovio.theme.personalized.home;

import android.annotation.SuppressLint;

@SuppressLint("CommitPrefEdits")
final class PrefsStorePair {
    final PreferenceStore prefs;
    final BaseLogger store;

    public PrefsStorePair(PreferenceStore prefs, BaseLogger store) {
        this.prefs = prefs;
        this.store = store;
    }
}
