package com.melnovio.theme.personalized.home;

/**
 * Setup of a process that shows UI: the display metrics that the size helpers (DisplayUtils) read.
 */
final class UiInitializer {
    private UiInitializer() {
    }

    static void init() {
        DisplayUtils.init(AppContext.getAppContext());
    }
}
