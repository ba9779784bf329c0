package com.melnovio.theme.personalized.home;

import android.content.Context;

/**
 * Stand-in for the crash-reporting service's main kit (the outside crash kit is not rebuilt): it
 * starts its events, updates and core kits.
 */
public class CrashReportKit extends ReportingKit {
    public final EventsKit eventsKit;
    public final UpdatesKit updatesKit;
    public final CoreKit core;

    public CrashReportKit(EventsKit eventsKit, UpdatesKit updatesKit, CoreKit core) {
        this.eventsKit = eventsKit;
        this.updatesKit = updatesKit;
        this.core = core;
    }

    @Override
    protected void onStart(Context context) {
        eventsKit.onStart(context);
        updatesKit.onStart(context);
        core.onStart(context);
    }

    @Override
    public String getName() {
        return "crash-report";
    }

    public static class Builder {
        public CoreKit.Builder coreBuilder;
        public CoreKit core;
        public EventsKit eventsKit;
        public UpdatesKit updatesKit;
    }
}
