package com.melnovio.theme.personalized.home;

/**
 * The config-driven theme list of this process (config Themes/Items, ThemeRepository): init()
 * reads it when the process starts, refresh() reads it again after a config change.
 */
final class ConfigObserver {
    private ConfigObserver() {
    }

    static void init() {
        ThreadUtils.execute(() -> ThemeRepository.loadThemes(false));
    }

    static void refresh() {
        ThemeRepository.loadThemes(true);
    }
}
