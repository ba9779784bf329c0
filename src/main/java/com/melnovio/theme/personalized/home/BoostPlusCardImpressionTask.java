/*
 * Runs on a BoostPlus card impression: logs ResultPage_Cards_Show with type BoostPlus and calls
 * markCardShown, the same steps as BoostPlusCardShowTask.
 */
package com.melnovio.theme.personalized.home;

final class BoostPlusCardImpressionTask implements Runnable {

    private final ResultCardController controller;

    BoostPlusCardImpressionTask(ResultCardController controller) {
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
