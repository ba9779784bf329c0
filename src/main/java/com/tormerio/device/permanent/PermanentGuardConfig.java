package com.tormerio.device.permanent;

/**
 * Which keep-alive guards the app asks for (set once by LauncherApplication at start): an Oreo
 * foreground service, an assistant process, account sync, a native process, job scheduling, a
 * foreground activity, waking the app, and the page opened after uninstall.
 */
public final class PermanentGuardConfig {
    public static boolean proxyGuardByOreoService;
    public static boolean proxyGuardByAssistantProcess;
    public static boolean proxyGuardByAccountSync;
    public static boolean proxyGuardByNativeProcess;
    public static boolean proxyGuardByJobSchedule;
    public static boolean proxyGuardByForegroundActivity;
    public static boolean proxyGuardByWakeApp;
    public static boolean proxyWakeAppByActivity;
    public static String proxyUninstallFeedbackUrl;
    public static PermanentService.do_ permanentServiceRef;

    private PermanentGuardConfig() {
    }
}
