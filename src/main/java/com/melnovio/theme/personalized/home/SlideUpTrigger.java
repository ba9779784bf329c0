/*
 * Logs an upward app drawer list slide to Analytics through one shared instance.
 */
package com.melnovio.theme.personalized.home;

final class SlideUpTrigger implements Runnable {
    static final Runnable INSTANCE = new SlideUpTrigger();

    public final void run() {
        Analytics.logEvent("AppDrawer_List_Slide", new String[]{"type", "Up"});
    }

    private SlideUpTrigger() {
    }
}
