/*
 * Popup occasion kinds, each with a numeric code and a label. Codes rise in steps of ten from 10
 * to 210, and OccasionNames maps them to labels so OccasionManager can name an occasion by its
 * priority.
 */
package com.melnovio.theme.personalized.home;

public enum OccasionType {
    SET_DEFAULT_BACK(10, "SET_DEFAULT_BACK"),

    TRY_AGAIN(20, "TRY_AGAIN"),
    SET_DEFAULT_HOME(30, "SET_DEFAULT_HOME"),
    SELLING_POINT(40, "SELLING_POINT"),
    FIVE_STAR(50, "FIVE_STAR"),
    THEME_DOWNLOAD_ALERT(60, "THEME_DOWNLOAD_ALERT"),
    THEME_FIVE_STAR(70, "THEME_FIVE_STAR"),
    CHARGING_REPORT_GUIDE(80, "CHARGING_REPORT_GUIDE"),
    GESTURE_GUIDE(90, "GESTURE_GUIDE"),
    COLOR_PHONE_ASSISTANT(100, "COLOR_PHONE_ASSISTANT"),
    CHARGING_REPORT(110, "CHARGING_REPORT"),
    SCREEN_GREETING(120, "SCREEN_GREETING"),
    HEALTH_TIP(130, "HEALTH_TIP"), // 健康小贴士
    SMART_ASSISTANT(140, "SMART_ASSISTANT"), // 智能助手
    JUNK_CLEANER(150, "JUNK_CLEANER"),
    WALLPAPER_AWARD_ALERT(160, "WALLPAPER_AWARD_ALERT"),
    CREDIT_VIDEO(170, "CREDIT_VIDEO"),
    CREDIT_PROMOTION(180, "CREDIT_PROMOTION"),
    GAME_PROMOTION(190, "GAME_PROMOTION"),
    DESKTOP_TIPS(200, "DESKTOP_TIPS"),
    GAME_VIDEO_PROMOTION(210, "GAME_VIDEO_PROMOTION"),
    /**
     * Ends the ten-step run at 211. Its label differs from its name, and OccasionNames has no
     * entry for it.
     */
    LUCKY_DRAW_PROMOTION(211, "LUCKY_DRAW");

    public int code;

    String label;

    OccasionType(int code, String label) {
        this.code = code;
        this.label = label;
    }
}
