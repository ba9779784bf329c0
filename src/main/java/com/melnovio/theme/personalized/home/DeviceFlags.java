package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

/**
 * What the device is: maker and ROM, for the set-as-default guides and window types that differ
 * between vendors, and API-level switches. The resolver flags mark vendor resolvers that differ
 * from stock Android; none is known for this build, so the stock flow is taken.
 */
public final class DeviceFlags {

    private static final String MAKER = (Build.MANUFACTURER == null ? "" : Build.MANUFACTURER).toLowerCase(Locale.US);

    public static final boolean isHtc = MAKER.contains("htc");
    public static final boolean isHtcLegacy = isHtc && Build.VERSION.SDK_INT < 22;
    public static final boolean isLg = MAKER.equals("lge") || MAKER.contains("lg");
    public static final boolean isVivo = MAKER.contains("vivo");
    public static final boolean isOppo = MAKER.contains("oppo");
    public static final boolean isSamsung = MAKER.contains("samsung");
    public static final boolean isHuawei = MAKER.contains("huawei") || MAKER.contains("honor");
    public static final boolean isMeizu = MAKER.contains("meizu");
    public static final boolean isMiui = MAKER.contains("xiaomi") || !TextUtils.isEmpty(systemProperty("ro.miui.ui.version.name"));
    public static final boolean isOnePlus = MAKER.contains("oneplus");
    public static final boolean isSmartisan = MAKER.contains("smartisan");
    public static final boolean isCoolpad = MAKER.contains("coolpad") || MAKER.contains("yulong");
    /** None of the vendors above: the stock resolver and settings. */
    public static final boolean isStock = !(isHtc || isLg || isVivo || isOppo || isSamsung || isHuawei
        || isMeizu || isMiui || isOnePlus || isSmartisan || isCoolpad);

    public static final boolean ATLEAST_MARSHMALLOW = Build.VERSION.SDK_INT >= 23;
    public static final boolean legacyDevice = Build.VERSION.SDK_INT < 21;
    /** Launch with the app's own enter/exit animation where clip reveal is not used. */
    public static final boolean CUSTOM_LAUNCH_ANIMATION = true;
    public static final boolean SKIP_SCALE_UP = false;
    /** Floating windows as toast windows, which need no permission before Android 7.1. */
    public static final boolean preferToastWindow = Build.VERSION.SDK_INT < 25;

    public static final boolean needsResolver = false;
    public static final boolean resolverQuirk = false;
    public static final boolean legacyResolverQuirk = false;
    public static final boolean resolverQuirkOn22To23A = false;
    public static final boolean resolverQuirkOn22To23B = false;
    public static final boolean reverseStepsOn21 = false;
    public static final boolean reverseStepsOn22A = false;
    public static final boolean reverseStepsOn22B = false;
    public static final boolean selectLauncherOn21 = false;
    public static final boolean selectLauncherOn22To24 = false;
    public static final boolean selectLauncherOn23 = false;

    private DeviceFlags() {
    }

    public static boolean isLollipopOrAbove() {
        return Build.VERSION.SDK_INT >= 21;
    }

    /** Without the Play Store the Play services fix goes through the browser instead. */
    public static boolean prefersFallbackIntent(Context context) {
        return !PackageUtils.isPackageInstalled("com.android.vending");
    }

    /** The vendor ROM's name and version (EMUI or MIUI), or the build display id. */
    public static String getRomName() {
        String emui = systemProperty("ro.build.version.emui");
        if (!TextUtils.isEmpty(emui)) {
            return emui;
        }
        String miui = systemProperty("ro.miui.ui.version.name");
        return !TextUtils.isEmpty(miui) ? miui : (Build.DISPLAY == null ? "" : Build.DISPLAY);
    }

    /** The ROM's major version number (MIUI V10 gives 10), 0 when unknown. */
    public static int getRomVersion() {
        String name = getRomName();
        StringBuilder digits = new StringBuilder();
        for (char c : name.toCharArray()) {
            if (Character.isDigit(c)) {
                digits.append(c);
            } else if (digits.length() > 0) {
                break;
            }
        }
        try {
            return digits.length() == 0 ? 0 : Integer.parseInt(digits.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String systemProperty(String key) {
        try {
            Class<?> props = Class.forName("android.os.SystemProperties");
            return (String) props.getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            return "";
        }
    }
}
