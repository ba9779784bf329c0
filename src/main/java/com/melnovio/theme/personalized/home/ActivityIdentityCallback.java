/*
 * Event listener that ignores its key and event and finishes the relock switch for its stored
 * package, reaching the monitor through the relock dialog callback.
 */
package com.melnovio.theme.personalized.home;

final class ActivityIdentityCallback implements EventListener {
    private final RelockDialogCallback relockCallback;
    private final String packageName;

    @Override
    public void onEvent(String key, Event event) {
        RelockDialogCallback callback = relockCallback;
        String pkg = packageName;
        callback.monitor.completeRelock(pkg);
    }

    ActivityIdentityCallback(RelockDialogCallback relockCallback, String packageName) {
        this.relockCallback = relockCallback;
        this.packageName = packageName;
    }
}
