/*
 * Pairs a name with a crash report; this is the value a ReportFilter tests.
 */
package com.melnovio.theme.personalized.home;

final class ReportEntry {
    public final String name;
    public final CrashReport report;

    public ReportEntry(String name, CrashReport report) {
        this.name = name;
        this.report = report;
    }
}
