/*
 * Tip handler for the floating set-as-default guide. It asks for focus display except on HTC
 * devices with ROM version 9 or later. It accepts only requests that carry exactly one Boolean
 * argument, and that Boolean chooses between the Huawei KitKat guide and the general guide in
 * LauncherFloatWindowManager. Dismissing removes the guide window.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.dialog.LauncherFloatWindowManager;

public final class SetAsDefaultGuide extends BaseTipHandler {

    @Override
    public GuideManager.GuideType getGuideType() {
        return GuideManager.GuideType.SET_AS_DEFAULT_GUIDE;
    }

    @Override
    public GuideManager.ShowDecision getDisplayMode(GuideManager.TipRequest data) {
        return !DeviceFlags.isHtc || DeviceFlags.getRomVersion() < 9 ? GuideManager.ShowDecision.FOCUS_SHOW : GuideManager.ShowDecision.NOT_SHOW;
    }

    @Override
    public void show(GuideManager.TipRequest cardData) {
        if (((Boolean) cardData.args[0]).booleanValue()) {
            LauncherFloatWindowManager.getInstance().showPermissionGuide(cardData.context, LauncherFloatWindowManager.PermissionGuideType.SET_AS_DEFAULT_HUAWEI_KITKAT, false);
        } else {
            LauncherFloatWindowManager.getInstance().showPermissionGuide(cardData.context, LauncherFloatWindowManager.PermissionGuideType.SET_AS_DEFAULT, false);
        }
    }

    @Override
    public void dismiss() {
        LauncherFloatWindowManager.getInstance().removePermissionGuide(true);
    }

    @Override
    public boolean accepts(GuideManager.TipRequest cardData) {
        // Checking the argument shape here keeps the Boolean cast in show from failing. Only a
        // well-formed request reaches the base class check.
        return cardData.args == null || cardData.args.length != 1 || !(cardData.args[0] instanceof Boolean) ? false : super.accepts(cardData);
    }
}
