/*
 * Handler for the badge guide: it shows a full-screen permission guide through
 * LauncherFloatWindowManager and removes that guide on dismiss.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.dialog.LauncherFloatWindowManager;

public final class TurnOnBadgeTipHandler extends BaseTipHandler {

    @Override
    public GuideManager.GuideType getGuideType() {
        return GuideManager.GuideType.TURN_ON_BADGE_GUIDE;
    }

    @Override
    public GuideManager.ShowDecision getDisplayMode(GuideManager.TipRequest data) {
        // Always FOCUS_SHOW, even when another tip is on screen, unlike the handlers that check
        // isShowing.
        return GuideManager.ShowDecision.FOCUS_SHOW;
    }

    @Override
    public void show(GuideManager.TipRequest data) {
        // There is no accepts check, so any request that reaches this handler shows the guide.
        LauncherFloatWindowManager.getInstance().showPermissionGuide(data.context, LauncherFloatWindowManager.PermissionGuideType.NOTIFICATION_CLEANER_ACCESS_FULL_SCREEN, false);
    }

    @Override
    public void dismiss() {
        LauncherFloatWindowManager.getInstance().removePermissionGuide(true);
    }

}
