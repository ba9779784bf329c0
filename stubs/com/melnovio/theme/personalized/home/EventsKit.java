package com.melnovio.theme.personalized.home;

/** Stand-in for the crash-reporting service's events kit (the outside crash kit is not rebuilt). */
public class EventsKit extends ReportingKit {
    @Override
    public String getName() {
        return "events";
    }
}
