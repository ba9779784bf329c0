/*
 * Replays the lifecycle steps already reached by a LifecycleFragmentImpl onto a newly added
 * LifecycleCallback, keyed by the callback's saved-state string.
 */
package com.melnovio.theme.personalized.home;

import com.google.android.gms.common.api.internal.LifecycleCallback;

final class LifecycleStateRunnable implements Runnable {
    private final String key;
    private final LifecycleFragmentImpl owner;
    private final LifecycleCallback callback;

    LifecycleStateRunnable(LifecycleFragmentImpl fragment, LifecycleCallback lifecycleCallback, String str) {
        this.owner = fragment;
        this.callback = lifecycleCallback;
        this.key = str;
    }

    // Replays the lifecycle steps the owner has already passed through.
    @Override
    public final void run() {
        // The thresholds are cumulative. At state 3, for example, the first three calls run in
        // order and l is skipped. The first call receives the bundle saved under key, or null when
        // there is no saved state or no entry for that key.
        if (this.owner.state > 0) {
            this.callback.S(this.owner.savedState != null ? this.owner.savedState.getBundle(this.key) : null);
        }
        if (this.owner.state >= 2) {
            this.callback.Y();
        }
        if (this.owner.state >= 3) {
            this.callback.yU();
        }
        if (this.owner.state >= 4) {
            this.callback.l();
        }
        int i = this.owner.state;
    }
}
