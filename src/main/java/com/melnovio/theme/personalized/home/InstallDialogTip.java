/*
 * Tip that offers to install a downloaded update at most once per app version. It is allowed only
 * when remote config enables the dialog, no other tip is showing, the downloaded package is newer,
 * and the per-version pref is still unset.
 */
package com.melnovio.theme.personalized.home;

public final class InstallDialogTip extends BaseTipHandler {
    /**
     * The version code in the key gives each app version its own shown-once marker.
     */
    private final String prefKey = "pref_install_dialog_show_" + AppIconLoader.getVersionCode();

    @Override
    public final GuideManager.GuideType getGuideType() {
        return GuideManager.GuideType.UPDATE_APK_INSTALL_TIP;
    }

    @Override
    public final GuideManager.ShowDecision getDisplayMode(GuideManager.TipRequest request) {
        if (!ConfigReader.getBoolean(false, "Application", "Update", "AutoDownloadDialogShow")) {
            return GuideManager.ShowDecision.NOT_SHOW;
        }
        if (request.isShowing()) {
            return GuideManager.ShowDecision.NOT_SHOW;
        }
        if (!ApkDownloadManager.getInstance().state.apkNewer) {
            return GuideManager.ShowDecision.NOT_SHOW;
        }
        if (SharedPrefsHelper.getInstance().getBoolean(prefKey, false)) {
            return GuideManager.ShowDecision.NOT_SHOW;
        }
        return GuideManager.ShowDecision.SHOW;
    }

    @Override
    public final void show(GuideManager.TipRequest request) {
        // Marks the tip as shown only when the dialog actually opened, so a failed attempt can
        // show again later.
        if (InstallUpdateDialog.showInstallDialog(request.context)) {
            SharedPrefsHelper.getInstance().putBoolean(prefKey, true);
        }
    }

    @Override
    public final void dismiss() {

    }
}
