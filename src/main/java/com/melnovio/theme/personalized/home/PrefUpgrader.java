/*
 * Migrates stored preferences when the app's version code changes, with each block doing the
 * cleanup or copy tied to one version threshold. Most blocks fire only when oldVersion is below
 * the threshold and newVersion is at or above it. So one upgrade that spans several thresholds
 * runs each matching block in ascending order. For example, 150 to 200 runs the 158, 161, 176 and
 * 180 blocks but not the 143 block.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefUpgrader extends BaseUpgrader {
    public PrefUpgrader(Context context) {
        super(context);
    }

    @Override
    protected final void onVersionChanged(int oldVersion, int newVersion) {
        // Copies four junk-clean size values from the default store into the feature store; the
        // default-store entries are left in place.
        if (oldVersion < 143 && newVersion >= 143) {
            PrefsManager pref = PrefsManager.get(AppContext.FEATURE_PREFS);
            PrefsManager defaultPrefs = PrefsManager.get();
            copyLongPref(defaultPrefs, pref, "PREF_KEY_RESULTPAGE_CARD_JUNK_CLEAN_TOTAL_SIZE");
            copyLongPref(defaultPrefs, pref, "PREF_KEY_RESULTPAGE_CARD_JUNK_CLEAN_MEM_JUNK_SIZE");
            copyLongPref(defaultPrefs, pref, "PREF_KEY_RESULTPAGE_CARD_JUNK_CLEAN_AD_JUNK_SIZE");
            copyLongPref(defaultPrefs, pref, "PREF_KEY_RESULTPAGE_CARD_JUNK_CLEAN_APP_JUNK_SIZE");
        }

        if (oldVersion < 158 && newVersion >= 158) {
            // 清除无用的壁纸系列PrefKey
            PrefsManager.get(AppContext.WALLPAPER_PREFS).remove("pref_live_wallpaper_turn_count");
            PrefsManager.get(AppContext.WALLPAPER_PREFS).remove("pref_3d_wallpaper_turn_count");
            SharedPreferences.Editor desktopEdit = PrefsManager.get(AppContext.DESKTOP_PREFS).edit();
            // Both reads default to true, so an absent key counts as enabled; the greeting flag is
            // only ever written true here, never turned off.
            boolean healthTipEnable = PrefsManager.get(AppContext.DESKTOP_PREFS).getBoolean("health_tip_enabled", true);
            boolean bkgEnabled = PrefsManager.get(AppContext.DESKTOP_PREFS).getBoolean("pref_screen_greeting_setting_enable", true);
            if (healthTipEnable || bkgEnabled) {
                desktopEdit.putBoolean("pref_screen_greeting_setting_enable", true);
            }
            // 清除弃用参数
            desktopEdit.remove("health_tip_enabled");
            desktopEdit.remove("last_health_tip_show_time");
            desktopEdit.remove("last_user_present_time");
            desktopEdit.remove("pref_screen_greeting_start");
            // The put and every remove above go out together in one asynchronous apply.
            desktopEdit.apply();
        }
        // Unlike the other blocks this one checks only oldVersion, so it also runs when the new
        // version is still below 161.
        if (oldVersion < 161) {
            // 清除壁纸相关配置
            SharedPreferences.Editor desktopEdit = PrefsManager.get(AppContext.DESKTOP_PREFS).edit();
            desktopEdit.remove("pref_key_set_live_wallpaper_time");
            desktopEdit.remove("pref_key_set_static_wallpaper_time");
            desktopEdit.remove("pref_key_set_wallpaper_type_static");
            desktopEdit.remove("pref_key_refresh_wallpaper_type");
            desktopEdit.apply();
        }

        if (oldVersion < 176 && newVersion >= 176) {
            PrefsManager.get(AppContext.DESKTOP_PREFS).remove("menu_effects_detail_selected_logged");
        }
        if (oldVersion < 180 && newVersion >= 180) {
            ComponentHelper.setComponentEnabled(context, "com.melnovio.theme.personalized.home_livewallpaper");
        }
        if (oldVersion < 204 && newVersion >= 204) {
            PrefsManager.get(AppContext.USER_PREFS).remove("mobitech_user_id");
        }
        if (oldVersion < 286 && newVersion >= 286) {
            PrefsManager.get(AppContext.BATTERY_PREFS).remove("PREF_KEY_BATTERY_LAST_CLEAN_TIME");
        }
        if (oldVersion < 302 && newVersion >= 302) {
            PrefsManager.get(AppContext.DESKTOP_PREFS).remove("desktop_backup_grid");
        }
        if (oldVersion < 341 && newVersion >= 341) {
            GamePromotionManager.clearPromotionPrefs();
        }
    }

    /**
     * Writes src's value into dest under the same key; a key missing from src is written as 0.
     */
    private static void copyLongPref(PrefsManager src, PrefsManager dest, String key) {
        dest.putLong(key, src.getLong(key, 0L));
    }
}
