/*
 * Picks the guided flow the user should follow to make this app the default home screen, from
 * device maker flags and the SDK level, and maps that choice to a layout resource and a label
 * string. The choice is cached in a static field. getStrategy, getLayoutId and getStrategyName
 * resolve it from the application context on first use. refreshStrategy recomputes it every time,
 * which matters for the one branch that depends on the last package the system resolver recorded.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

public final class DefaultLauncherStrategy {
    /**
     * Null until the first lookup or refresh. It is shared by all three getters and written only
     * by resolveStrategy.
     */
    private static LauncherStrategyType currentStrategy;
    /**
     * getLayoutId reads this array by position, in the same order as the enum constants, so
     * reordering either one changes which layout each strategy shows.
     */
    private static int[] layoutIds = {R.layout.lz, R.layout.m0, R.layout.m1, R.layout.lx, R.layout.ly, R.layout.m2};

    /**
     * Starts from SELECT_LAUNCHER_THEN_TAP_ALWAYS, and the first matching branch overrides it.
     * Order matters because some devices pass more than one test: LG on SDK 19 hits the
     * SELECT_LAUNCHER_SETTINGS branch before the later "LG and SDK 19 or more" test. A device that
     * matches nothing, or HTC below SDK 18, keeps the starting value.
     */
    private static void resolveStrategy(Context context) {
        currentStrategy = LauncherStrategyType.SELECT_LAUNCHER_THEN_TAP_ALWAYS;
        int osVersion = Build.VERSION.SDK_INT;
        if (DeviceFlags.isMiui && osVersion >= 22 && 24 >= osVersion) {
            currentStrategy = LauncherStrategyType.SELECT_LAUNCHER;
        } else if ((DeviceFlags.isVivo && osVersion != 22) || ((DeviceFlags.isOppo && osVersion == 22) || ((DeviceFlags.isSamsung && osVersion == 23) || DeviceFlags.isMeizu))) {
            currentStrategy = LauncherStrategyType.SELECT_LAUNCHER_SETTINGS;
        } else if ((DeviceFlags.isHtcLegacy && osVersion >= 19 && 21 >= osVersion) || ((DeviceFlags.isLg && osVersion == 19) || (DeviceFlags.isSmartisan && osVersion == 23))) {
            currentStrategy = LauncherStrategyType.SELECT_LAUNCHER_SETTINGS;
        } else if ((DeviceFlags.isLg && osVersion < 19) || ((DeviceFlags.isVivo && osVersion == 22) || ((DeviceFlags.isCoolpad && osVersion == 22) || (DeviceFlags.isHuawei && osVersion == 21)))) {
            currentStrategy = LauncherStrategyType.CHOOSE_DEFAULT_THEN_SELECT_LAUNCHER;
        } else if (DeviceFlags.isHtc) {
            if (osVersion == 23) {
                currentStrategy = LauncherStrategyType.SELECT_LAUNCHER_SETTINGS;
            } else if (osVersion >= 18) {
                currentStrategy = LauncherStrategyType.SELECT_LAUNCHER_THEN_TAP_CHANGE;
            }
        } else if ((DeviceFlags.isStock && osVersion >= 21) || ((DeviceFlags.isMiui && osVersion >= 19 && 21 >= osVersion) || ((DeviceFlags.isSmartisan && osVersion >= 22 && 23 >= osVersion) || ((DeviceFlags.isOnePlus && osVersion >= 22 && 23 >= osVersion) || (DeviceFlags.isLg && osVersion >= 19))))) {
            // When the package the resolver last recorded equals this app's own, TAP_ALWAYS is
            // used. Any other value, including null, keeps the select-then-always flow.
            if (TextUtils.equals(ResolverGuideView.getLastChosenPackageInResolve(), context.getPackageName())) {
                currentStrategy = LauncherStrategyType.TAP_ALWAYS;
            } else {
                currentStrategy = LauncherStrategyType.SELECT_LAUNCHER_THEN_TAP_ALWAYS;
            }
        }
    }

    public static LauncherStrategyType getStrategy() {
        if (currentStrategy == null) {
            resolveStrategy(AppContext.getAppContext());
        }
        return currentStrategy;
    }

    /**
     * Resolves the strategy lazily, as getStrategy does. The default branch falls back to the
     * first layout, the same one SELECT_LAUNCHER uses.
     */
    public static int getLayoutId() {
        if (currentStrategy == null) {
            resolveStrategy(AppContext.getAppContext());
        }
        int layoutId;
        switch (currentStrategy) {
            case SELECT_LAUNCHER:
                layoutId = layoutIds[0];
                break;
            case SELECT_LAUNCHER_SETTINGS:
                layoutId = layoutIds[1];
                break;
            case SELECT_LAUNCHER_THEN_TAP_ALWAYS:
                layoutId = layoutIds[2];
                break;
            case TAP_ALWAYS:
                layoutId = layoutIds[3];
                break;
            case CHOOSE_DEFAULT_THEN_SELECT_LAUNCHER:
                layoutId = layoutIds[4];
                break;
            case SELECT_LAUNCHER_THEN_TAP_CHANGE:
                layoutId = layoutIds[5];
                break;
            default:
                layoutId = layoutIds[0];
                break;
        }
        return layoutId;
    }

    /**
     * Recomputes even when a strategy is already cached, so a changed resolver choice is picked
     * up.
     */
    public static void refreshStrategy() {
        resolveStrategy(AppContext.getAppContext());
    }

    /**
     * Returns a fixed label for each strategy. SELECT_LAUNCHER maps to "SelectLauncherSamsung",
     * and the default branch yields "SelectLauncher".
     */
    public static String getStrategyName() {
        if (currentStrategy == null) {
            resolveStrategy(AppContext.getAppContext());
        }
        String name;
        switch (currentStrategy) {
            case SELECT_LAUNCHER:
                name = "SelectLauncherSamsung";
                break;
            case SELECT_LAUNCHER_SETTINGS:
                name = "SelectLauncherSettings";
                break;
            case SELECT_LAUNCHER_THEN_TAP_ALWAYS:
                name = "SelectLauncherSelectAlways";
                break;
            case TAP_ALWAYS:
                name = "SelectAlways";
                break;
            case CHOOSE_DEFAULT_THEN_SELECT_LAUNCHER:
                name = "SelectDefaultSelectLauncher";
                break;
            case SELECT_LAUNCHER_THEN_TAP_CHANGE:
                name = "SelectLauncherSelectChange";
                break;
            default:
                name = "SelectLauncher";
                break;
        }
        return name;
    }

    public enum LauncherStrategyType {
        SELECT_LAUNCHER,
        SELECT_LAUNCHER_SETTINGS,
        SELECT_LAUNCHER_THEN_TAP_ALWAYS,
        TAP_ALWAYS,
        CHOOSE_DEFAULT_THEN_SELECT_LAUNCHER,
        SELECT_LAUNCHER_THEN_TAP_CHANGE
    }
}
