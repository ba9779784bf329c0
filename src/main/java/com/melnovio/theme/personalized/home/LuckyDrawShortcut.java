/*
 * Hands ShortcutGuideRunnable to the _lucky_draw prefs' runOnce under
 * pref_key_lucky_draw_create_shortcut.
 */
package com.melnovio.theme.personalized.home;

public final class LuckyDrawShortcut {

    public static void createShortcut() {
        PrefsManager.getPrefs("_lucky_draw").runOnce(ShortcutGuideRunnable.INSTANCE, "pref_key_lucky_draw_create_shortcut");
    }
}
