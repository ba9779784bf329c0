/*
 * Renames views by lookup: each view's current transition name is used as a key into names, and
 * the mapped value becomes its new name.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import java.util.ArrayList;
import java.util.Map;

final class NameApplyRunnable implements Runnable {
        final TransitionHelper transitionHelper;
        final ArrayList views;
        final Map names;

        NameApplyRunnable(TransitionHelper transitionHelper, final ArrayList views, final Map names) {
            this.transitionHelper = transitionHelper;
            this.views = views;
            this.names = names;
        }

        public final void run() {
            int size = views.size();
            for (int i = 0; i < size; i++) {
                View view = (View) views.get(i);
                // A name that has no entry in the map clears the view's transition name, because
                // get returns null.
                ViewUtils3.setTransitionName(view, (String) names.get(ViewUtils3.getTransitionName(view)));
            }
        }
}
