/*
 * Runnable posted by EntranceAnimationTask to run 310 ms after it, pulsing the battery card's
 * badge icon through pulseView.
 */
package com.melnovio.theme.personalized.home;

final class PulseBadgeTask implements Runnable {
    private final BatteryDoneCard page;

    PulseBadgeTask(BatteryDoneCard page) {
        this.page = page;
    }

    @Override
    public void run() {
        BatteryDoneCard.pulseView(page.badgeIcon);
    }
}
