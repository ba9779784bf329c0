package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.GuideManager.GuideType;
import com.melnovio.theme.personalized.home.GuideManager.ShowDecision;
import com.melnovio.theme.personalized.home.GuideManager.TipRequest;
import com.melnovio.theme.personalized.home.dialog.LauncherFloatWindowManager;

public final class JunkInstallTip extends BaseTipHandler {

    private ObsoleteApkCleanView tipView;

    @Override
    public GuideType getGuideType() {
        return GuideType.JUNK_CLEAN_INSTALL_TIP;
    }

    @Override
    public ShowDecision getDisplayMode(TipRequest request) {
        return ShowDecision.FOCUS_SHOW;
    }

    @Override
    public void show(TipRequest request) {
        // args[0] must be a CleanConfig. A new view is made on every show, and dismiss removes
        // only the latest one.
        tipView = new ObsoleteApkCleanView(request.context, (BaseCleanView.CleanConfig) request.args[0]);
        LauncherFloatWindowManager.getInstance().show(tipView);
    }

    @Override
    public void dismiss() {
        LauncherFloatWindowManager.getInstance().dismiss(tipView);
    }

}
