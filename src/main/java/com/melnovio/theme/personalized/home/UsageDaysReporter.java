/*
 * Logs Launcher_Main_Process_On_Create with a Use_Days bucket for the whole days since the first
 * session start.
 */
package com.melnovio.theme.personalized.home;

final class UsageDaysReporter implements Runnable {
    private final LauncherApplication application;

    UsageDaysReporter(LauncherApplication application) {
        this.application = application;
    }

    @Override
    public final void run() {
        String useDays;
        // Integer division truncates, so 47 hours gives 1 day and lands in leq 1 day; the final
        // division by 1 changes nothing.
        long days = ((((System.currentTimeMillis() - SessionTracker2.getFirstSessionStartTime()) / 1000L) / 3600L) / 24L) / 1L;
        if (days <= 1) {
            useDays = "leq 1 day";
        } else if (days <= 5) {
            useDays = "leq 5 days";
        } else if (days <= 10) {
            useDays = "leq 10 days";
        } else if (days > 70) {
            useDays = "greater than 70 days";
        } else {
            // For 11 to 70 days this is ((days-1)/10 + 1) * 10. For example, 23 and 30 both give "leq 30
            // days", and 70 gives "leq 70 days".
            useDays = "leq " + (((days - 1) / 10L) + 1) * 10 + " days";
        }

        Analytics.logEvent("Launcher_Main_Process_On_Create", new String[]{"Use_Days", useDays});
    }
}
