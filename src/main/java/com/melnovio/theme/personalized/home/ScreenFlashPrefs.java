/*
 * Reads and writes screen flash preferences through SharedPrefsHelper, with defaults taken from
 * the factory held by ScreenFlashManager, so that manager must be initialised first. Turning the
 * feature on also marks the module opened, writes a guide marker and seeds the theme index. The
 * theme index setter notifies the manager's listener when the selection changes.
 */
package com.melnovio.theme.personalized.home;

import android.text.TextUtils;

public final class ScreenFlashPrefs {

    public static void markModuleOpened() {
        SharedPrefsHelper.getInstance().putBoolean("prefs_is_module_opened_before", true);
    }

    public static void setScreenFlashEnabled(boolean enabled) {
        SharedPrefsHelper.getInstance().putBoolean("prefs_screen_flash", enabled);

        if (enabled) {
            SharedPrefsHelper.getInstance().putBoolean("prefs_is_module_opened_before", true);
        }

        if (enabled) {
            // Stores 0x1FFFFFFF under ShowScreenFlashGuideDialog through the same setter; only the
            // selector key gets special handling there.
            ScreenFlashPrefs.setSelectorIndex("ShowScreenFlashGuideDialog", 0x1FFFFFFF);
            // Reading with -1 as default marks a never-set index, so an index the user already
            // chose is kept.
            if (ScreenFlashPrefs.getPrefInt("PREFS_SCREEN_FLASH_SELECTOR_INDEX", -1) < 0) {
                ScreenFlashPrefs.setSelectorIndex("PREFS_SCREEN_FLASH_SELECTOR_INDEX",
                        ScreenFlashManager.getInstance().getConfig().getDefaultTheme());
            }
        }

        // Posted whether the feature was turned on or off.
        EventBus.post("NOTIFY_CHANGE_SCREEN_FLASH");
    }

    public static boolean isScreenFlashEnabled() {
        return SharedPrefsHelper.getInstance().getBoolean("prefs_screen_flash",
                ScreenFlashManager.getInstance().getConfig().isDefaultSwitchOn());
    }

    public static void setSelectorIndex(String key, int value) {
        if (TextUtils.equals(key, "PREFS_SCREEN_FLASH_SELECTOR_INDEX")) {
            // Compared against the stored value with 0 as default, so selecting theme 0 when
            // nothing is stored sends no notice.
            int prefSelectedIndex = getPrefInt(key, 0);
            if (value != prefSelectedIndex) {
                // Notify the listener with the name of the newly selected theme
                for (ThemeItem2 theme : ThemeItem2.getAll()) {
                    // Only the first theme with a matching id is reported. If none matches, the
                    // value is still saved with no notice.
                    if (theme.id == value) {
                        ScreenFlashManager.getInstance().notifyChange(theme.name);
                        break;
                    }
                }
                SharedPrefsHelper.getInstance().putInt(key, value);
                return;
            }
        }
        SharedPrefsHelper.getInstance().putInt(key, value);
    }

    public static int getPrefInt(String key, int defaultValue) {
        return SharedPrefsHelper.getInstance().getInt(key, defaultValue);
    }


}
