package com.melnovio.theme.personalized.home;

/** Stand-in for the crash-reporting service's updates kit (the outside crash kit is not rebuilt). */
public class UpdatesKit extends ReportingKit {
    @Override
    public String getName() {
        return "updates";
    }
}
