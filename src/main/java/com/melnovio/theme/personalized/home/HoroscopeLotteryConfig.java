/*
 * Holds width, height, offset and scale values for a lottery entry. isLotteryEnabled reads its
 * on/off switch from app configuration and defaults to false.
 */
package com.melnovio.theme.personalized.home;

/**
 * <p>摇奖入口配置参数.</p>
 */

public final class HoroscopeLotteryConfig {

    public float width;
    public float height;
    public float offsetX;
    public float offsetY;
    public float scale;

    public static boolean isLotteryEnabled() {
        return ConfigReader.readBoolean(false, new String[]{"Application", "HoroscopeLotteryEnable"});
    }
}
