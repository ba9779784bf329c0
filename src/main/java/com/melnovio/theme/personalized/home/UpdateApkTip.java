/*
 * Tip that always asks for focused display and, when shown, opens the update dialog. It has no
 * state and no view of its own, and dismiss does nothing.
 */
package com.melnovio.theme.personalized.home;

public final class UpdateApkTip extends BaseTipHandler {

    @Override
    public final GuideManager.GuideType getGuideType() {
        return GuideManager.GuideType.UPDATE_APK_TIP;
    }

    @Override
    public final GuideManager.ShowDecision getDisplayMode(GuideManager.TipRequest request) {
        return GuideManager.ShowDecision.FOCUS_SHOW;
    }

    @Override
    public final void show(GuideManager.TipRequest request) {
        UpdateDialog.showDialog(request.context);
    }

    @Override
    public final void dismiss() {

    }

}
