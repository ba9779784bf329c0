package com.melnovio.theme.personalized.home;

/**
 * The claw game's odds and chances, from Application/GameCenter/Lucky in the remote config.
 */
public final class GameConfig {
    private static final String[] ROOT = {"Application", "GameCenter", "Lucky"};

    public final float wallpaperRate = read(0.5f, "WallpaperRate");
    public final float wallpaperChancesRate = read(0.5f, "WallpaperChancesRate");
    public final float themeRate = read(0.5f, "ThemeRate");
    public final float themeChancesRate = read(0.5f, "ThemeChancesRate");
    public final float bombRate = read(0.2f, "BombRate");
    public final float largeBoxRate = read(0.2f, "LargeBoxRate");
    public final float redBoxRate = read(0.5f, "RedBoxRate");
    /** Chances a new player starts with, and the refill after the wait. */
    public final int chances = ConfigReader.getInt(10, path("Chances"));
    /** Seconds to wait for the refill once the chances run out. */
    public final int refillSeconds = ConfigReader.getInt(600, path("RefillSeconds"));

    private static float read(float def, String key) {
        return ConfigReader.getFloat(def, path(key));
    }

    private static String[] path(String key) {
        return new String[]{ROOT[0], ROOT[1], ROOT[2], key};
    }
}
