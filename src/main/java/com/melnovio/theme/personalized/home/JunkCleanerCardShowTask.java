/*
 * Runs when the junk cleaner card is shown: logs ResultPage_Cards_Show with type JunkCleaner, then
 * calls the controller's markCardShown, storing no count or time.
 */
package com.melnovio.theme.personalized.home;

final class JunkCleanerCardShowTask implements Runnable {

    private final ResultCardController controller;

    JunkCleanerCardShowTask(ResultCardController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        ResultCardController controller = this.controller;
        Analytics.logEvent("ResultPage_Cards_Show", new String[]{"type",
                "JunkCleaner"});
        controller.markCardShown();
    }
}
