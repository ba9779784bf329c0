/*
 * Delayed step queued by GuideAnimationStarter after its 1600 ms animation: it calls
 * LocationSettingsLauncher.launch, then finishes the request permission guide.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.permission.RequestPermissionGuide;

final class GuideFinishTask implements Runnable {
    private final RequestPermissionGuide guide;

    GuideFinishTask(RequestPermissionGuide guide) {
        this.guide = guide;
    }

    @Override
    public void run() {
        RequestPermissionGuide guide = this.guide;
        LocationSettingsLauncher.launch();
        guide.finish();
    }
}
