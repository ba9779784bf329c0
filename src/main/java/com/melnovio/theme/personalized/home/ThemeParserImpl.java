/*
 * Turns one theme's config map into a ThemeItem2 by filling a new item through
 * ThemeItem2.populate, so each call returns a separate object.
 */
package com.melnovio.theme.personalized.home;

import java.util.Map;

public final class ThemeParserImpl implements ScreenFlashManager.ThemeParser {

    final ScreenFlashManager manager;

    public ThemeParserImpl(ScreenFlashManager manager) {
        this.manager = manager;
    }

    @Override
    public ThemeItem2 parse(Map<String, ?> item) {
        ThemeItem2 theme = new ThemeItem2();
        ThemeItem2.populate(theme, item);
        return theme;
    }

}
