/*
 * Junk clean tip for obsolete APK files. watchApks subscribes to external storage changes, and for
 * each new APK whose app is already installed at that version or newer, it asks the guide manager
 * to show this tip with a clean config. The handler always requests a focused show and places an
 * ObsoleteApkCleanView built from that config in the launcher float window manager.
 */
package com.melnovio.theme.personalized.home;

import android.os.Environment;

import com.melnovio.theme.personalized.home.GuideManager.GuideType;
import com.melnovio.theme.personalized.home.GuideManager.ShowDecision;
import com.melnovio.theme.personalized.home.GuideManager.TipRequest;
import com.melnovio.theme.personalized.home.dialog.LauncherFloatWindowManager;
import com.tormerio.device.clean.junk.cache.nonapp.commonrule.HSApkInfo;

import java.io.File;
import java.util.Locale;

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
        // args[0] must be the CleanConfig sent from watchApks. A new view is built for every show,
        // and it is the one dismiss removes.
        tipView = new ObsoleteApkCleanView(request.context, (BaseCleanView.CleanConfig) request.args[0]);
        LauncherFloatWindowManager.getInstance().show(tipView);
    }

    @Override
    public void dismiss() {
        LauncherFloatWindowManager.getInstance().dismiss(tipView);
    }

    /**
     * Watches storage for new .apk files: one whose app is installed at the same or a newer
     * version is obsolete, and its tip offers the clean.
     */
    public static void watchApks() {
        SdCardMonitorMgr monitor = SdCardMonitorMgr.SingletonHolder.getInstance();
        monitor.subscribe(new SdCardMonitorMgr.SdCardListener() {
            @Override
            public void onFileAdded(String path) {
                File file = new File(path);
                // Case is ignored in the extension check, so a name ending in .APK also counts,
                // and any other file gets no info and no tip.
                HSApkInfo apk = path.toLowerCase(Locale.US).endsWith(".apk") ? new HSApkInfo(file) : null;
                // With version 12 installed, an APK at version 10 or 12 shows the tip and one at
                // 13 does not.
                if (apk != null && apk.installed && apk.installedVersionCode >= apk.versionCode) {
                    BaseCleanView.CleanConfig config = new BaseCleanView.CleanConfig();
                    config.appName = apk.label;
                    config.iconDrawable = AppEnvironment.getInstance().labelLoader.getIcon(apk.packageName);
                    config.junkSize = file.length();
                    GuideManager.getInstance().show(AppContext.getAppContext(), GuideType.JUNK_CLEAN_INSTALL_TIP, config);
                }
            }
        }, Environment.getExternalStorageDirectory().getAbsolutePath(), true);
        monitor.start();
    }

}
