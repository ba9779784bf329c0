/*
 * Sends and receives a broadcast that carries a gift flag and a source label under the
 * DISPLAY_GIFT action. sendGiftBroadcast puts both extras into an Intent, and onReceive reads the
 * same two keys back. For the wallpaper-theme source it posts preference updates. When the gift
 * flag is set it posts a task that shows the interstitial ad for that source and logs an analytics
 * event. Both tasks go through ThreadUtils.post instead of running inside onReceive.
 */
package com.melnovio.theme.personalized.home.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.ErrorLogger;
import com.melnovio.theme.personalized.home.InterstitialAdManager;
import com.melnovio.theme.personalized.home.ThreadUtils;
import com.melnovio.theme.personalized.home.PrefsManager;
import com.melnovio.theme.personalized.home.WallpaperConfigUtils;

public class InterstitialGiftBroadcastReceiver extends BroadcastReceiver {
    public static void sendGiftBroadcast(Context context, boolean containGift,
                                      String giftSource) {
        // The Intent names no component or package, so it reaches whichever receivers are
        // registered for this action.
        Intent intent = new Intent();
        intent.putExtra("INTENT_BUNDLE_KEY_CONTAIN_GIFT", containGift);
        intent.putExtra("INTENT_BUNDLE_KEY_GIFT_SOURCE", giftSource);
        intent.setAction("com.melnovio.theme.personalized.home.intent.action.DISPLAY_GIFT");
        context.sendBroadcast(intent);
    }

    /**
     * Callers pass a constant's label as giftSource. onReceive matches WALLPAPER_THEME.label with
     * TextUtils.equals, so a null source just fails that match.
     */
    public enum GiftSource {
        WEATHER("weather"),
        EMOJI("emoji"),
        SETTINGS("settings"),
        WALLPAPER_THEME("wallpaper_theme"),
        WALLPAPER_DETAIL("wallpaper_detail"),
        THEME_DETAIL("theme_detail"),
        FLASH_SCREEN("flash_screen"),
        FOLDER("folder"),
        ALL_APPS("all_apps"),
        SEARCH("search"),
        CHARGING_REPORT("charging_report"),
        COLOR_PHONE("color_phone");

        public String label;

        GiftSource(String label) {
            this.label = label;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        final String giftSource = intent.getStringExtra("INTENT_BUNDLE_KEY_GIFT_SOURCE");
        if (TextUtils.equals(GiftSource.WALLPAPER_THEME.label, giftSource)) {
            ThreadUtils.post(() -> {
                PrefsManager.getInstance(AppContext.context).putIfAbsent(() -> WallpaperConfigUtils.getBadge(2), "live_wallpaper_badge_allowed");
                PrefsManager.getInstance().recordTime("theme_entry_click_time");

            });
        }
        // A missing extra reads as false, so such a broadcast shows no ad. The wallpaper-theme
        // branch above runs whatever this flag is.
        boolean containGift = intent.getBooleanExtra("INTENT_BUNDLE_KEY_CONTAIN_GIFT", false);
        if (containGift) {
            ThreadUtils.post(() -> {
                // Exceptions from showing the ad or logging are caught inside the posted task and
                // handed to ErrorLogger, so they stop there.
                try {
                    InterstitialAdManager.getInstance().showAd(giftSource);
                    Analytics.logEvent("Weel_10_Situations_Analysis", new String[]{"ad_show_from",
                            giftSource});

                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            });
        }
    }
}
