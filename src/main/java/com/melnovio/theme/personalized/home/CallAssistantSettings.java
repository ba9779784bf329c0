package com.melnovio.theme.personalized.home;

/** The user's switch for the after-call card. */
public final class CallAssistantSettings {
    private static final String KEY = "PREFS_CALL_ASSISTANT_ENABLED";

    public static boolean isEnabled() {
        return SharedPrefsHelper.getInstance().getBoolean(KEY, false);
    }

    public static void setEnabled(boolean enabled) {
        SharedPrefsHelper.getInstance().putBoolean(KEY, enabled);
    }
}
