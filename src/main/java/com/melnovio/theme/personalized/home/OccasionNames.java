/*
 * Static code-to-label table for OccasionType, filled once during class initialization.
 * OccasionManager reads it with an occasion's priority as the key.
 */
package com.melnovio.theme.personalized.home;

import java.util.HashMap;
import java.util.Map;

public final class OccasionNames {
    /**
     * A plain, mutable HashMap. get returns null for any key not put below, including 211 of
     * LUCKY_DRAW_PROMOTION and any priority that is no OccasionType code.
     */
    public static Map<Integer, String> occasionNames = new HashMap<>();

    static {
        // Twenty-one puts, one for each OccasionType except LUCKY_DRAW_PROMOTION. All the codes
        // differ, so no put replaces an earlier one, and the static block finishes before any
        // outside access to the map.
        occasionNames.put(OccasionType.SET_DEFAULT_BACK.code, OccasionType.SET_DEFAULT_BACK.label);
        occasionNames.put(OccasionType.TRY_AGAIN.code, OccasionType.TRY_AGAIN.label);
        occasionNames.put(OccasionType.SET_DEFAULT_HOME.code, OccasionType.SET_DEFAULT_HOME.label);
        occasionNames.put(OccasionType.SELLING_POINT.code, OccasionType.SELLING_POINT.label);
        occasionNames.put(OccasionType.FIVE_STAR.code, OccasionType.FIVE_STAR.label);
        occasionNames.put(OccasionType.THEME_DOWNLOAD_ALERT.code, OccasionType.THEME_DOWNLOAD_ALERT.label);
        occasionNames.put(OccasionType.THEME_FIVE_STAR.code, OccasionType.THEME_FIVE_STAR.label);
        occasionNames.put(OccasionType.CHARGING_REPORT_GUIDE.code, OccasionType.CHARGING_REPORT_GUIDE.label);
        occasionNames.put(OccasionType.GESTURE_GUIDE.code, OccasionType.GESTURE_GUIDE.label);
        occasionNames.put(OccasionType.COLOR_PHONE_ASSISTANT.code, OccasionType.COLOR_PHONE_ASSISTANT.label);
        occasionNames.put(OccasionType.CHARGING_REPORT.code, OccasionType.CHARGING_REPORT.label);
        occasionNames.put(OccasionType.SCREEN_GREETING.code, OccasionType.SCREEN_GREETING.label);
        occasionNames.put(OccasionType.HEALTH_TIP.code, OccasionType.HEALTH_TIP.label);
        occasionNames.put(OccasionType.SMART_ASSISTANT.code, OccasionType.SMART_ASSISTANT.label);
        occasionNames.put(OccasionType.JUNK_CLEANER.code, OccasionType.JUNK_CLEANER.label);
        occasionNames.put(OccasionType.WALLPAPER_AWARD_ALERT.code, OccasionType.WALLPAPER_AWARD_ALERT.label);
        occasionNames.put(OccasionType.CREDIT_VIDEO.code, OccasionType.CREDIT_VIDEO.label);
        occasionNames.put(OccasionType.CREDIT_PROMOTION.code, OccasionType.CREDIT_PROMOTION.label);
        occasionNames.put(OccasionType.GAME_PROMOTION.code, OccasionType.GAME_PROMOTION.label);
        occasionNames.put(OccasionType.DESKTOP_TIPS.code, OccasionType.DESKTOP_TIPS.label);
        occasionNames.put(OccasionType.GAME_VIDEO_PROMOTION.code, OccasionType.GAME_VIDEO_PROMOTION.label);
    }
}
