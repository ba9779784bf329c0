/*
 * Runs when the BoostPlus card is shown: logs ResultPage_Cards_Show with type BoostPlus, then
 * calls the controller's markCardShown, storing no count or time.
 */
package com.melnovio.theme.personalized.home;

final class BoostPlusCardShowTask implements Runnable {

    private final ResultCardController controller;

    BoostPlusCardShowTask(ResultCardController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        ResultCardController controller = this.controller;
        Analytics.logEvent("ResultPage_Cards_Show", new String[]{"type",
                "BoostPlus"});
        controller.markCardShown();
    }
}
