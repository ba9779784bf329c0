package com.melnovio.theme.personalized.home;

/**
 * Stand-in for the crash-reporting service's kit base (the outside crash kit is not rebuilt): a
 * named part that KitRegistry starts.
 */
public abstract class ReportingKit {
    /** Called once by KitRegistry.register. */
    protected void onStart(android.content.Context context) {
    }

    public abstract String getName();
}
