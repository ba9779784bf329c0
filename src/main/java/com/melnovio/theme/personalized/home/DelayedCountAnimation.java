/*
 * Runnable that counts the holder's progress text from 0 up to the stored value, with a duration
 * that grows at 10.67 ms per unit.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.desktoptips.content.RaceLampNumTextView;

final class DelayedCountAnimation implements Runnable {
    private final BaseGameHolder page;
    private final int index;

    @Override
    public final void run() {
        BaseGameHolder playPage = this.page;
        int i = this.index;
        RaceLampNumTextView raceLampNumTextView = playPage.progressText;
        // For example, a value of 75 gives 800.25, truncated to 800 ms.
        long duration = (long) (((float) i) * 10.67f);
        RaceLampNumTextView.animateWeight(0, i, duration, new WeightAnimatorListener(raceLampNumTextView));
    }

    DelayedCountAnimation(BaseGameHolder playPage, int i) {
        this.page = playPage;
        this.index = i;
    }
}
