package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the crash-reporting service's core kit (the outside crash kit is not rebuilt): once
 * started, and unless disabled, it logs uncaught exceptions (tag "CrashReport") before handing them
 * on to the handler that was installed before it.
 */
public class CoreKit extends ReportingKit {
    final float delay;
    final Object listener;
    final Object pinningInfoProvider;
    final boolean disabled;

    public CoreKit() {
        this(1.0F, null, null, false);
    }

    public CoreKit(float delay, Object listener, Object pinningInfoProvider, boolean disabled) {
        this.delay = delay;
        this.listener = listener;
        this.pinningInfoProvider = pinningInfoProvider;
        this.disabled = disabled;
    }

    @Override
    protected void onStart(Context context) {
        if (disabled) {
            return;
        }
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Log.e("CrashReport", "uncaught exception in " + t.getName(), e);
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }

    @Override
    public String getName() {
        return "core";
    }

    public static class Builder {
        public float delay = 1.0F;
        public Object listener;
        public Object pinningInfoProvider;
        public boolean disabled;
    }
}
