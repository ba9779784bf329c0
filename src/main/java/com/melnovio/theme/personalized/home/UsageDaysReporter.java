package com.melnovio.theme.personalized.home;

final class UsageDaysReporter implements Runnable {
    private final LauncherApplication application;

    UsageDaysReporter(LauncherApplication application) {
        this.application = application;
    }

    @Override
    public final void run() {
        String str2;
        // Whole days since the first session, rounded down.
        long j = ((((System.currentTimeMillis() - SessionTracker2.getFirstSessionStartTime()) / 1000L) / 3600L) / 24L) / 1L;
        if (j <= 1) {
            str2 = "leq 1 day";
        } else if (j <= 5) {
            str2 = "leq 5 days";
        } else if (j <= 10) {
            str2 = "leq 10 days";
        } else if (j > 70) {
            str2 = "greater than 70 days";
        } else {
            // For 11 to 70 days this is ((j-1)/10 + 1) * 10. For example, 23 and 30 both give "leq 30
            // days", and 70 gives "leq 70 days".
            str2 = "leq " + (((j - 1) / 10L) + 1) * 10 + " days";
        }

        Analytics.logEvent("Launcher_Main_Process_On_Create", new String[]{"Use_Days", str2});
    }
}
