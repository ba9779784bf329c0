package com.melnovio.theme.personalized.home;

/**
 * Statistics of the Fall Master game.
 */
public final class FallMasterTracker {
    private FallMasterTracker() {
    }

    public static void reportOpen() {
        EventReporter2.report("FallMaster_Open");
    }
}
