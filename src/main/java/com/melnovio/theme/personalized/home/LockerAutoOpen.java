package com.melnovio.theme.personalized.home;

/**
 * The locker switch: when on, the locker shows each time the screen goes off.
 */
public final class LockerAutoOpen {
    static final String PREF_ENABLED = "pref_key_locker_enabled";

    public static boolean isEnabled() {
        return PrefsManager.getInstance(AppContext.LOCKER).getBoolean(PREF_ENABLED, false);
    }

    public static boolean isAutoOpenEnabled() {
        return isEnabled();
    }

    public static void setEnabled(boolean enabled) {
        PrefsManager.getInstance(AppContext.LOCKER).putBoolean(PREF_ENABLED, enabled);
        if (enabled) {
            LockScreenManager.startService(AppContext.getAppContext());
        }
    }
}
