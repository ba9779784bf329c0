package com.melnovio.theme.personalized.home;

import android.content.ComponentName;

/**
 * A source of unread counts for app icons. It reports the counts it reads to BadgeManager.
 */
public abstract class AccessProvider {

    public abstract AccessType getType();

    /** Whether this source counts for the component's app. */
    abstract boolean isEnabledFor(ComponentName componentName);

    /** Turns counting on for the component's app. */
    public abstract void enable(ComponentName componentName);

    /** Reads the counts again. */
    public abstract void refresh();

    /** Stops listening for counts. */
    public abstract void stop();

    /** Starts listening for counts. */
    abstract void start();
}
