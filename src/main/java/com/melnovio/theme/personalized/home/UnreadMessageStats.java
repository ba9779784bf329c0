package com.melnovio.theme.personalized.home;

/**
 * Analytics of the unread-messages entry: the boost tip's card opened the messaging app.
 */
public final class UnreadMessageStats {
    private UnreadMessageStats() {
    }

    public static void onOpened() {
        Analytics.logEvent("UnreadMessage_Opened", "From", "BoostTip");
    }
}
