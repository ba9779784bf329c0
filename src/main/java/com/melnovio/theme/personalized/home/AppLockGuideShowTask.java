/*
 * Runs when the app lock guide card is shown: logs a show event, increments the stored show count,
 * saves the current time in milliseconds as the promotion card's last shown time, then reports the
 * shown card to the controller.
 */
package com.melnovio.theme.personalized.home;

final class AppLockGuideShowTask implements Runnable {

    private final ResultCardController controller;

    AppLockGuideShowTask(ResultCardController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        ResultCardController controller = this.controller;
        Analytics.logEvent("ResultPage_Cards_Show",
                new String[]{"type", "Guide_Applock_2"});
        PrefsManager.getInstance(AppContext.context).incrementCount(
                "PREF_KEY_GUIDE_APP_LOCK_2_SHOW_COUNT");
        PrefsManager.getInstance(AppContext.context).putLong(
                "PREF_KEY_AL_PROMOTION_CARD_SHOWN_TIME",
                System.currentTimeMillis());
        controller.markCardShown();
    }
}
