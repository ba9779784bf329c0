/*
 * Reverses a name mapping. For each view with a transition name, it searches names for an entry
 * whose value equals that name and sets the view's name back to that entry's key.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

final class NameRestoreRunnable implements Runnable {
        final TransitionHelper transitionHelper;
        final ArrayList views;
        final Map names;

        NameRestoreRunnable(TransitionHelper transitionHelper,final ArrayList views, final Map names) {
            this.transitionHelper = transitionHelper;
            this.views = views;
            this.names = names;
        }

        public final void run() {
            int size = this.views.size();
            for (int i = 0; i < size; i++) {
                View view = (View) this.views.get(i);
                String transitionName = ViewUtils3.getTransitionName(view);
                // Views without a name are left untouched.
                if (transitionName != null) {
                    Set<Map.Entry> entrySet = this.names.entrySet();
                    String key = null;
                    // A linear scan over all entries where the first match wins. If several keys
                    // map to the same value, the key restored depends on the map's iteration
                    // order.
                    for (Map.Entry entry : entrySet) {
                        if (transitionName.equals(entry.getValue())) {
                            key = (String) entry.getKey();
                            break;
                        }
                    }
                    // If no entry matches, key is still null here and the view's name is cleared.
                    ViewUtils3.setTransitionName(view, key);
                }
            }
        }
}
