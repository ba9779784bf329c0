/*
 * Logs a downward app drawer list slide to Analytics through one shared instance.
 */
package com.melnovio.theme.personalized.home;

final class SlideDownTrigger implements Runnable {
    static final Runnable INSTANCE = new SlideDownTrigger();

    public final void run() {
        Analytics.logEvent("AppDrawer_List_Slide", new String[]{"type", "Down"});
    }

    private SlideDownTrigger() {
    }
}
