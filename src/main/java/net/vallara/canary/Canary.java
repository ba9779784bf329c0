package net.vallara.canary;

/**
 * Stand-in for the ad library's leak watcher hook. No leak watcher runs in this build, so watched
 * objects are not followed.
 */
public final class Canary {
    public static final RefWatcher refWatcher = new RefWatcher();

    private Canary() {
    }

    public static final class RefWatcher {
        public void watch(Object watchedReference) {
        }
    }
}
