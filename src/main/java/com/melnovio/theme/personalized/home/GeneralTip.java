/*
 * Tip handler for the general guide type: it always asks for a focused show and puts a two-button
 * dialog, built from the request's args, in the launcher float window manager.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.GuideManager.GuideType;
import com.melnovio.theme.personalized.home.GuideManager.ShowDecision;
import com.melnovio.theme.personalized.home.GuideManager.TipRequest;
import com.melnovio.theme.personalized.home.dialog.LauncherFloatWindowManager;

public final class GeneralTip extends BaseTipHandler {

    private TipDialog tipDialog;

    @Override
    public GuideType getGuideType() {
        return GuideType.GENERAL;
    }

    @Override
    public ShowDecision getDisplayMode(TipRequest request) {
        return ShowDecision.FOCUS_SHOW;
    }

    @Override
    public void show(TipRequest request) {
        // The dialog is built only once, from the first request's context and args, and later
        // requests reuse it unchanged.
        if (tipDialog == null) {
            tipDialog = new TipDialog(request.context, request.args);
        }
        LauncherFloatWindowManager.getInstance().show(tipDialog);
    }

    @Override
    public void dismiss() {
        LauncherFloatWindowManager.getInstance().dismiss(tipDialog);
    }

}
