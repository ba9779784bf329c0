/*
 * Runnable posted by EntranceAnimationTask to run 230 ms after it, pulsing the battery card's
 * second icon through pulseView.
 */
package com.melnovio.theme.personalized.home;

final class PulseSecondIconTask implements Runnable {
    private final BatteryDoneCard page;

    PulseSecondIconTask(BatteryDoneCard page) {
        this.page = page;
    }

    @Override
    public void run() {
        BatteryDoneCard.pulseView(page.secondIcon);
    }
}
