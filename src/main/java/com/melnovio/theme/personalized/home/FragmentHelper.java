/*
 * Forwards fragment lookup, pending-action execution and the saved-state check to the
 * fragmentManager of the FragmentHost given at construction.
 */
package com.melnovio.theme.personalized.home;

import android.support.v4.app.Fragment;

public final class FragmentHelper {
    final FragmentHost<?> host;

    FragmentHelper(FragmentHost<?> host) {
        this.host = host;
    }

    public final Fragment findFragmentByTag(String tag) {
        return this.host.fragmentManager.findFragmentByTag(tag);
    }

    public final void execPendingActions() {
        this.host.fragmentManager.execPendingActions();
    }

    public final boolean isStateSaved() {
        return this.host.fragmentManager.isStateSaved();
    }
}
