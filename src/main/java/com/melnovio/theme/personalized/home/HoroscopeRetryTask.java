/*
 * Runnable that resets the welcome held by the given smart-folder transition to the IDLE stage and
 * then shows the smart-folder guide, mirroring HoroscopeFinishTask for the other guide.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.welcome.HoroscopePhoneWelcome;

public final class HoroscopeRetryTask implements Runnable {
    private final HoroscopePhoneWelcome.SmartFolderGuideTransition task;
    
    @Override
    public final void run() {
        HoroscopePhoneWelcome.SmartFolderGuideTransition transition = this.task;
        HoroscopePhoneWelcome.setStage(transition.welcome, HoroscopePhoneWelcome.Stage.IDLE);
        HoroscopePhoneWelcome.showSmartFolderGuide(transition.welcome);
    }

    public HoroscopeRetryTask(HoroscopePhoneWelcome.SmartFolderGuideTransition transition) {
        this.task = transition;
    }
}
