/*
 * Junk clean tip for files that an uninstalled app leaves behind. onPackageRemoved measures the
 * leftover folders and asks the guide manager for this tip only when they hold data. The handler
 * accepts only requests with exactly one arg, that config, and shows a ResidualFilesCleanView
 * built from it in the launcher float window manager.
 */
package com.melnovio.theme.personalized.home;

import android.os.Environment;

import com.melnovio.theme.personalized.home.GuideManager.GuideType;
import com.melnovio.theme.personalized.home.GuideManager.ShowDecision;
import com.melnovio.theme.personalized.home.GuideManager.TipRequest;
import com.melnovio.theme.personalized.home.dialog.LauncherFloatWindowManager;
import com.tormerio.device.clean.junk.cache.nonapp.pathrule.task.PathFileCacheScanTask;

import java.io.File;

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
        tipView = new ResidualFilesCleanView(request.context, (BaseCleanView.CleanConfig) request.args[0]);
        LauncherFloatWindowManager.getInstance().show(tipView);
    }

    @Override
    public void dismiss() {
        LauncherFloatWindowManager.getInstance().dismiss(tipView);
    }

    /**
     * An uninstalled app's leftover folders (its Android/data and Android/obb folders): when they
     * hold anything, the tip offers to clean them.
     */
    public static void onPackageRemoved(String packageName) {
        BaseCleanView.CleanConfig config = new BaseCleanView.CleanConfig();
        // The package name, not a label, is shown as the app name.
        config.appName = packageName;
        for (String root : PathFileCacheScanTask.RESIDUAL_ROOTS) {
            // The size of each residual root joined with the package name under external storage
            // is added onto junkSize, so 2 MB under one root and 3 MB under another give 5 MB.
            config.junkSize += PathFileCacheScanTask.sizeOf(new File(Environment.getExternalStorageDirectory(), root + "/" + packageName));
        }
        if (config.junkSize > 0) {
            GuideManager.getInstance().show(AppContext.getAppContext(), GuideType.JUNK_CLEAN_UNINSTALL_TIP, config);
        }
    }

    @Override
    public boolean accepts(TipRequest request) {
        return super.accepts(request) && request.args != null && request.args.length == 1;
    }

}
