package com.melnovio.theme.personalized.home;

/**
 * Work of each session start. It counts the sessions toward the daily default-launcher report:
 * the report of SESSION_END runs when the count is 2, and then sets it back to 0.
 */
final class SessionStartTasks {
    private SessionStartTasks() {
    }

    static void run() {
        PrefsManager prefs = PrefsManager.getInstance(AppContext.LAUNCHER_PREFS);
        if (prefs.getInt("default_launcher_log_session_seq") < 2) {
            prefs.increment("default_launcher_log_session_seq");
        }
    }
}
