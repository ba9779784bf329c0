/*
 * Runnable that sets the horoscope welcome held by the given transition back to the IDLE stage and
 * then shows the horoscope guide, resetting the stage before the guide appears.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.welcome.HoroscopePhoneWelcome;

public final class HoroscopeFinishTask implements Runnable {
    private final HoroscopePhoneWelcome.HoroscopeGuideTransition task;
    
    @Override
    public final void run() {
        HoroscopePhoneWelcome.HoroscopeGuideTransition transition = this.task;
        HoroscopePhoneWelcome.setStage(transition.welcome, HoroscopePhoneWelcome.Stage.IDLE);
        HoroscopePhoneWelcome.showHoroscopeGuide(transition.welcome);
    }

    public HoroscopeFinishTask(HoroscopePhoneWelcome.HoroscopeGuideTransition transition) {
        this.task = transition;
    }
}
