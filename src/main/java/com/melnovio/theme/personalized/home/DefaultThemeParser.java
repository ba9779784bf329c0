package com.melnovio.theme.personalized.home;

import java.util.Map;

/** Builds a plain theme from one config entry, when the app gives no parser of its own. */
final class DefaultThemeParser implements ScreenFlashManager.ThemeParser {
    private final ScreenFlashManager manager;

    DefaultThemeParser(ScreenFlashManager manager) {
        this.manager = manager;
    }

    @Override
    public ThemeItem2 parse(Map<String, ?> item) {
        ThemeItem2 theme = new ThemeItem2();
        ThemeItem2.populate(theme, item);
        return theme;
    }
}
