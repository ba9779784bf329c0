/*
 * Runs when the battery card is shown: logs ResultPage_Cards_Show with type Battery, then calls
 * the controller's markCardShown, storing no count or time.
 */
package com.melnovio.theme.personalized.home;

final class BatteryCardShowTask implements Runnable {

    private final ResultCardController controller;

    BatteryCardShowTask(ResultCardController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        ResultCardController controller = this.controller;
        Analytics.logEvent("ResultPage_Cards_Show", new String[]{"type",
                "Battery"});
        controller.markCardShown();
    }
}
