package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.GuideManager.GuideType;
import com.melnovio.theme.personalized.home.GuideManager.ShowDecision;
import com.melnovio.theme.personalized.home.GuideManager.TipRequest;
import com.melnovio.theme.personalized.home.dialog.LauncherFloatWindowManager;

public final class JunkUninstallTip extends BaseTipHandler {

    private ResidualFilesCleanView tipView;

    @Override
    public GuideType getGuideType() {
        return GuideType.JUNK_CLEAN_UNINSTALL_TIP;
    }

    @Override
    public ShowDecision getDisplayMode(TipRequest request) {
        return ShowDecision.FOCUS_SHOW;
    }

    @Override
    public void show(TipRequest request) {
        // A new view on every show. dismiss removes only the last one, and removes null if show
        // never ran.
        tipView = new ResidualFilesCleanView(request.context, (BaseCleanView.CleanConfig) request.args[0]);
        LauncherFloatWindowManager.getInstance().show(tipView);
    }

    @Override
    public void dismiss() {
        LauncherFloatWindowManager.getInstance().dismiss(tipView);
    }

    @Override
    public boolean accepts(TipRequest request) {
        // Exactly one arg is required so show can cast args[0].
        return super.accepts(request) && request.args != null && request.args.length == 1;
    }

}
