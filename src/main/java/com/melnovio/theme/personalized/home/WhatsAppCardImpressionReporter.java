/*
 * Singleton runnable for when the WhatsApp promotion card is shown: logs three show events, then
 * increments the stored shown count and saves the current time in milliseconds as the last shown
 * time. It holds no controller, so unlike the other show tasks it calls no markCardShown.
 */
package com.melnovio.theme.personalized.home;

final class WhatsAppCardImpressionReporter implements Runnable {

    static final Runnable INSTANCE = new WhatsAppCardImpressionReporter();

    private WhatsAppCardImpressionReporter() {
    }

    @Override
    public final void run() {
        Analytics.logEvent("ResultPage_NotificationAccess_Show", true,
                new String[]{"type", "WhatsApp_Card"});
        Analytics.logEvent("ResultPage_Cards_Show", new String[]{"type",
                "Guide_WA"});
        Analytics.logEvent("WhatsAppFB_Guide_Show", new String[]{"type", "RESULT_PAGE_CARD"});
        PrefsManager.getInstance(AppContext.context).incrementCount(
                "PREF_KEY_WA_PROMOTION_CARD_SHOWN_COUNT");
        PrefsManager.getInstance(AppContext.context).putLong(
                "PREF_KEY_WA_PROMOTION_CARD_SHOWN_TIME",
                System.currentTimeMillis());
    }
}
