package com.melnovio.theme.personalized.home;

import com.obvelia.launcher.ICustomizeService;

/** The customize screen that pages and adapters live in: it holds the bound service. */
public interface CustomizeHost extends ThemeListProvider {
    ICustomizeService getService();
}
