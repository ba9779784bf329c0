/*
 * Runnable posted by EntranceAnimationTask to run 150 ms after it, pulsing the battery card's main
 * icon through pulseView.
 */
package com.melnovio.theme.personalized.home;

final class PulseMainIconTask implements Runnable {
    private final BatteryDoneCard page;

    PulseMainIconTask(BatteryDoneCard page) {
        this.page = page;
    }

    @Override
    public void run() {
        BatteryDoneCard.pulseView(page.mainIcon);
    }
}
