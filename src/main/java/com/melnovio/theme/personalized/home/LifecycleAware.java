/*
 * Pause, resume and destroy hooks, with a nested mutable integer counter holder.
 */
package com.melnovio.theme.personalized.home;

public interface LifecycleAware {
    void onDestroy();

    void onPause();

    void onResume();

    final class RefCount {
        public int count;
    }
}
