/*
 * Holds process-wide counters that LoadBudget reads. Only impressionCount has an increment method
 * here.
 */
package com.melnovio.theme.personalized.home;

@KeepAnnotation
public final class DiagnosticCounters {

    /**
     * Created eagerly at class load; getInstance always returns this one object.
     */
    private static DiagnosticCounters instance = new DiagnosticCounters();

    public int skipCount;
    public int loadCount;
    public int errorCount;
    public int impressionCount;
    public int pendingCount;

    public static DiagnosticCounters getInstance() {
        return instance;
    }

    public final void incrementImpressions() {
        impressionCount++;
    }
}
