/*
 * Starts the system flow that lets the user make this app the default home screen and reports
 * which path was taken. performSetDefault picks one of three modes from device flags and the SDK
 * level, and records the mode in the static field and the logger. It then opens a vendor or stock
 * launcher settings screen, starts ClearDefaultActivity, or tries settings first and falls back to
 * ClearDefaultActivity. It returns 2 when a settings screen was targeted, 1 when
 * ClearDefaultActivity was started for a result, and 0 otherwise. The other helpers start the
 * warning activity, name a status source, and wrap activity starts so that a failure returns false
 * instead of throwing.
 */
package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.melnovio.theme.personalized.home.dialog.ClearDefaultActivity;
import com.melnovio.theme.personalized.home.dialog.SetAsDefaultWarningActivity;

public final class SetAsHomeSource {
    /**
     * Holds the mode last chosen by performSetDefault; it is 0 before the first call.
     */
    public static int mode;

    /**
     * Example: HTC on SDK 23 picks SETTINGS_SCREEN and returns 2 even from a dialog. LG on SDK 19
     * called from a dialog is forced to CLEAR_DEFAULT. It then returns 1 only if context is an
     * Activity and startActivityMode is 0 or more.
     */
    public static int performSetDefault(Context context, int startActivityMode, boolean isSourceFromDialog) {
        int mode = SetDefaultMode.CLEAR_DEFAULT;
        int osVersion = Build.VERSION.SDK_INT;
        // Unlike DefaultLauncherStrategy, this test sends every Vivo version to settings, and HTC
        // needs SDK 18 or more. Devices that match neither test keep CLEAR_DEFAULT.
        if ((DeviceFlags.isHtc && osVersion >= 18) || DeviceFlags.isVivo || ((DeviceFlags.isOppo && osVersion == 22) || ((DeviceFlags.isSamsung && osVersion == 23) || DeviceFlags.isMeizu))) {
            mode = SetDefaultMode.SETTINGS_SCREEN;
        } else if ((DeviceFlags.isHtcLegacy && osVersion >= 19 && 21 >= osVersion) || ((DeviceFlags.isLg && osVersion == 19) || (DeviceFlags.isSmartisan && osVersion == 23))) {
            mode = SetDefaultMode.SETTINGS_WITH_FALLBACK;
        }
        int setAfterDismissDialog;
        // A request from a dialog skips the settings-with-fallback path and goes straight to
        // clearing the default; only the plain settings-screen mode is kept.
        if (isSourceFromDialog && mode != SetDefaultMode.SETTINGS_SCREEN) {
            setAfterDismissDialog = SetDefaultMode.CLEAR_DEFAULT;
        } else {
            setAfterDismissDialog = mode;
        }
        mode = setAfterDismissDialog;
        SetAsHomeSource.mode = mode;
        SetAsHomeLogger.logViewed(mode, isSourceFromDialog);
        int setResult = 0;
        boolean startResult;
        switch (mode) {
            case SetDefaultMode.SETTINGS_WITH_FALLBACK:
                // Only a successful settings start returns 2. A failed one falls through to
                // ClearDefaultActivity.
                if (openLauncherSettings(context)) {
                    setResult = 2;
                    break;
                }
                startResult = tryClearDefault(context, startActivityMode);
                setResult = startResult ? 1 : 0;
                break;
            case SetDefaultMode.SETTINGS_SCREEN:
                // The start result is not checked, so this mode reports 2 whether or not a
                // settings screen opened.
                openLauncherSettings(context);
                setResult = 2;
                break;
            case SetDefaultMode.CLEAR_DEFAULT:
                startResult = tryClearDefault(context, startActivityMode);
                setResult = startResult ? 1 : 0;
                break;
            default:
        }
        return setResult;
    }

    public static void startWarningActivity(Context context, SetAsDefaultManager.StatusSource source) {
        Intent intent = new Intent(context, SetAsDefaultWarningActivity.class);
        // The source travels as its ordinal, which StatusSource.fromIndex turns back into a
        // source. Ordinal 0 comes back as OPENING.
        intent.putExtra("show.set.default.source", source.ordinal());
        ActivityOptions options = ActivityOptions.makeCustomAnimation(context, R.anim.af, R.anim.a7);
        context.startActivity(intent, options != null? options.toBundle(): null);
    }

    /**
     * Only four sources have a name. Every other source, including OPENING and DEBUG, yields null.
     */
    public static String getSourceName(SetAsDefaultManager.StatusSource source) {
        String name = null;
        switch (source) {
            case SETTINGS:
                name = "LauncherSettings_SetAsHome";
                break;
            case ALL_APPS_BANNER:
                name = "AppDrawer_SetAsHome";
                break;
            case NOTIFICATION_SET:
                name = "SetAsHome_Push";
                break;
            case NOTIFICATION_CLEAR:
                name = "ClearDefault_Push";
                break;
        }
        return name;
    }

    private static boolean tryClearDefault(Context context, int startActivityMode) {
        // Unless the resolver already recorded this app's package, setLastChosenHome is called
        // before ClearDefaultActivity starts.
        if (!TextUtils.equals(context.getPackageName(), ResolverGuideView.getLastChosenPackageInResolve())) {
            ResolverGuideView.setLastChosenHome();
        }
        return startActivityForResultSafe(context, new Intent(context, ClearDefaultActivity.class), startActivityMode);
    }

    // Returns true only when the activity was started for a result
    private static boolean startActivityForResultSafe(Context context, Intent intent, int startActivityMode) {
        boolean result = false;
        try {
            // A negative request code or a non-Activity context leads to a plain start, which
            // reports false even when the screen opens. Any exception is swallowed and also gives
            // false.
            if (startActivityMode < 0 || !(context instanceof Activity)) {
                context.startActivity(intent);
            } else {
                ((Activity) context).startActivityForResult(intent, startActivityMode);
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Chooses a settings target per vendor. Each start is wrapped so that a failure yields false,
     * except the older HTC path through ActivityLauncher, which always counts as success. After a
     * successful start, and only if the feature flag is on, the set-as-default guide is requested.
     * showGuide stays true only on that older HTC path and is passed to GuideManager.
     */
    private static boolean openLauncherSettings(Context context) {
        Intent intent;
        boolean result = false;
        boolean showGuide = true;

        if (DeviceFlags.isHtc) {
            if (Build.VERSION.SDK_INT >= 23) {
                // On HTC with SDK 23 or later, ROM version 10 or later opens the stock
                // preferred-list screen with the HTC personalize action. Earlier ROMs use the
                // preferred-settings screen with extras.
                if (DeviceFlags.getRomVersion() >= 10) {
                    intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction("com.htc.intent.ACTION_PERSONALIZE_DEFAULT_LAUNCHER");
                    intent.setClassName("com.android.settings", "com.android.settings.Settings$PreferredListSettingsActivity");
                    result = startActivitySafe(context, intent);
                    showGuide = false;
                } else {
                    result = openPreferredSettings(context);
                    showGuide = false;
                }
            } else if (Build.VERSION.SDK_INT >= 21 || DeviceFlags.getRomName().contains("3.0")) {
                result = openPreferredSettings(context);
                showGuide = false;
            } else {
                ActivityLauncher.startActivity(context, new Intent("android.settings.SETTINGS"));
                result = true;
            }
        } else if (DeviceFlags.isHtcLegacy) {
            intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("com.htc.intent.ACTION_PERSONALIZE_DEFAULT_LAUNCHER");
            intent.setClassName("com.htc.home.personalize", "com.htc.home.personalize.picker.DefaultLauncherPicker");
            result = startActivitySafe(context, intent);
            showGuide = false;
        } else if (DeviceFlags.isLg) {
            intent = new Intent();
            intent.setFlags(276889600);
            intent.setAction("android.intent.action.MAIN");
            intent.setClassName("com.lge.homeselector", "com.lge.homeselector.HomeSelector");
            result = startActivitySafe(context, intent);
            showGuide = false;
        } else {
            intent = new Intent();
            intent.setFlags(276856832);
            intent.setAction("android.settings.HOME_SETTINGS");
            // SDK 24 and above target AdvancedAppsActivity and older versions target
            // HomeSettingsActivity, both in the stock settings package.
            intent.setClassName("com.android.settings", Build.VERSION.SDK_INT >= 24 ? "com.android.settings.Settings$AdvancedAppsActivity" : "com.android.settings.Settings$HomeSettingsActivity");
            result = startActivitySafe(context, intent);
            showGuide = false;
        }

        if (result && SetAsDefaultManager.isFeatureEnabled()) {
            GuideManager.getInstance().show(context, GuideManager.GuideType.SET_AS_DEFAULT_GUIDE, showGuide);
        }

        return result;
    }

    /**
     * Passes this package, the DesktopLauncher class, a MAIN/HOME intent with a matching filter,
     * and a label to the settings PreferredSettingsActivity as extras. NEW_TASK is added only for
     * non-Activity contexts, which Android requires when starting an activity from outside an
     * activity.
     */
    private static boolean openPreferredSettings(Context context) {
        IntentFilter filter = new IntentFilter("android.intent.action.MAIN");
        filter.addCategory("android.intent.category.HOME");
        Intent fakeIntent = new Intent("android.intent.action.MAIN");
        fakeIntent.addCategory("android.intent.category.HOME");
        Intent intent = new Intent();
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClassName("com.android.settings", "com.android.settings.Settings$PreferredSettingsActivity");
        intent.putExtra("preferred_app_package_name", context.getPackageName());
        intent.putExtra("preferred_app_class_name", DesktopLauncher.class.getName());
        intent.putExtra("is_user_confirmed", true);
        intent.putExtra("preferred_app_intent", fakeIntent);
        intent.putExtra("preferred_app_intent_filter", filter);
        intent.putExtra("preferred_app_label", context.getString(R.string.a8e));
        return startActivitySafe(context, intent);
    }

    /**
     * Any exception from the start, such as no matching activity, is swallowed and reported as
     * false.
     */
    private static boolean startActivitySafe(Context context, Intent intent) {
        boolean result = false;
        try {
            context.startActivity(intent);
            result = true;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Mode constants 1 to 3 used by performSetDefault. getValues returns a copy, so callers cannot
     * change the shared array.
     */
    public static final class SetDefaultMode {
        public static final int SETTINGS_WITH_FALLBACK = 1;
        public static final int SETTINGS_SCREEN = 2;
        public static final int CLEAR_DEFAULT = 3;
        private static final int[] modeValues = {SETTINGS_WITH_FALLBACK, SETTINGS_SCREEN, CLEAR_DEFAULT};

        public static int[] getValues() {
            return modeValues.clone();
        }

        protected SetDefaultMode() {
        }
    }
}
