/*
 * Gathers the checks, store launch and experiment hooks used to promote a separate locker app
 * whose package name is read from config under Application/PromoteLocker/LockerURL.
 * isLockerPromotionNeeded decides whether to promote, openLockerInPlayStore saves the promoted
 * package and opens its store page with a referrer, and startLockService starts the locker's
 * service and turns off two of the launcher's own features. The remaining methods read experiment
 * variations and log events under one topic.
 */
package com.melnovio.theme.personalized.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PromotionLockerHelper {

    private static final String TAG = PromotionLockerHelper.class.getSimpleName();

    /**
     * Experiment topic shared by the variation getters and the event reporters below.
     */
    private static final String ENTRY_TOPIC = "topic-1533092361930-508";

    /**
     * Returns true only when isLockEnabled is false, the locker package is not installed, the
     * AlertSwitch config is on and the promotion result page has never been shown.
     */
    public static boolean isLockerPromotionNeeded() {
        final boolean isLockEnabled = ConnectivityUtils.isLockEnabled();
        String lockerPkgName = ConfigReader.getString("com.lock.screen.apps.security", new String[]{"Application", "PromoteLocker", "LockerURL"});
        final boolean isAppInstalled = DisplayUtils.isPackageInstalled(lockerPkgName);
        boolean shouldPromote = true;
        // Either flag being true turns promotion off; the loop acts as an OR over both.
        for (Object flag : new Object[]{Boolean.valueOf(isLockEnabled), Boolean.valueOf(isAppInstalled)}) {
            if (((Boolean) flag).booleanValue()) {
                shouldPromote = false;
            }
        }
        if (!shouldPromote || !ConfigReader.getBoolean(true, new String[]{"Application", "PromoteLocker", "AlertSwitch"})) {
            return false;
        }
        // A show count above zero means the result page was already shown, which blocks further
        // promotion.
        if (PrefsManager.getInstance().getInt("prefs_key_promotion_result_page_show_count", 0) > 0) {
            return false;
        }
        return true;
    }

    public static boolean isLockerInstalled() {
        return DisplayUtils.isPackageInstalled(ConfigReader.getString("com.lock.screen.apps.security", new String[]{"Application", "PromoteLocker", "LockerURL"}));
    }

    public static boolean isLockerAvailable() {
        return DisplayUtils.isPackageAvailable(ConfigReader.getString("com.lock.screen.apps.security", new String[]{"Application", "PromoteLocker", "LockerURL"}));
    }

    public static boolean isLockerPackage(String pkgName) {
        return TextUtils.equals(pkgName, ConfigReader.getString("com.lock.screen.apps.security", new String[]{"Application", "PromoteLocker", "LockerURL"}));
    }

    /**
     * Starts the service by explicit component inside the given package, then disables
     * LockerAutoOpen and BatteryProtection; if startService throws, the exception is logged and
     * both stay as they were.
     */
    public static void startLockService(Context context, String pkgName) {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(pkgName, "com.fasttrack.lockscreen.LockService"));
            context.startService(intent);
            // disable auto open here
            LockerAutoOpen.setEnabled(false);
            BatteryProtection.setEnabled(false);
        } catch (Exception e) {
            DebugLogger2.getInstance().logThrowable(e);
        }
    }

    public static void openLockerInPlayStore(String sourceViewType) {
        // The promoted package is saved to prefs before anything else, even if no store page can
        // be opened afterwards.
        PrefsManager.getInstance(AppContext.context)
                .putString("prefs_key_promotion_pkg_name", ConfigReader.getString("com.lock.screen.apps.security", new String[]{"Application", "PromoteLocker", "LockerURL"}));

        // Empty when no entrance was recorded, which drops the feature part from the referrer.
        String feature = PrefsManager.getInstance().getString("prefs_key_promotion_entrance", "");

        String ownerPkgName = "com.melnovio.theme.personalized.home";
        String targetPkgName = ConfigReader.getString("com.lock.screen.apps.security", new String[]{"Application", "PromoteLocker", "LockerURL"});
        Map<String, String> analyticsConstant = new HashMap<>();
        // Builds a referrer such as
        // "packageName=com.melnovio.theme.personalized.home&feature=F&viewType=V&versionName=1.0.10&internal=com.melnovio.theme.personalized.home".
        // The feature and viewType parts are left out when empty.
        StringBuilder constant = new StringBuilder();
        String ownerPrefix = "packageName=";
        String ownerPkgName2 = ownerPkgName;

        ownerPkgName = ownerPrefix + ownerPkgName2;
        constant.append(ownerPkgName);

        String key = "TargetPackageName";
        analyticsConstant.put(key, targetPkgName);

        key = "&feature=";
        if (!TextUtils.isEmpty(feature)) {
            constant.append(key + feature);
            analyticsConstant.put("feature", feature);
        }

        key = "&viewType=";
        if (!TextUtils.isEmpty(sourceViewType)) {
            constant.append(key + sourceViewType);
            analyticsConstant.put("viewType", sourceViewType);
        }

        String versionKey = "&versionName=";
        String versionName = "1.0.10";
        constant.append(versionKey + versionName);

        String uriPrefix = "&internal=";
        constant.append(uriPrefix + ownerPkgName2);

        // The analytics map carries TargetPackageName, plus feature and viewType only when they
        // are non-empty.
        key = "DirectToGooglePlay";
        Analytics.logEvent(key, analyticsConstant);

        Intent mainIntent = new Intent(Intent.ACTION_VIEW);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        try {
            String uriSource = "market://details?id=";
            // Uri.encode percent-encodes the whole referrer so its & and = characters stay inside
            // the single referrer parameter.
            uri = Uri.parse(uriSource + targetPkgName + "&referrer=" + Uri.encode(constant.toString()));
            mainIntent.setData(uri);
            AppContext.getAppContext().startActivity(mainIntent);

            StringBuilder marketUriDetail = new StringBuilder();
            marketUriDetail.append(TAG);
            marketUriDetail.append(">>>market  ");
            marketUriDetail.append(mainIntent.getDataString());
        } catch (Exception exception) {
            // Any failure with the market URI, such as no activity to handle it, retries with the
            // web store URL; a second failure is ignored.
            String uriSource = "https://play.google.com/store/apps/details?id=";
            uri = Uri.parse(uriSource + targetPkgName + "&referrer=" + Uri.encode(constant.toString()));
            mainIntent.setData(uri);
            try {
                AppContext.getAppContext().startActivity(mainIntent);

                StringBuilder weblUriDetail = new StringBuilder();
                weblUriDetail.append(TAG);
                weblUriDetail.append(">>>web  ");
                weblUriDetail.append(mainIntent.getDataString());
            } catch (Exception ignored) {
            }
        }

    }

    public static String getLockerButtonType() {
        // Returns the topic's locker_button_type variation, or "OK" when it gives none.
        return AutopilotVariations.getStringVariation(ENTRY_TOPIC, "locker_button_type", "OK");
    }

    public static String getLockerPictureType() {
        return AutopilotVariations.getStringVariation(ENTRY_TOPIC, "locker_picture_type", "charging");
    }

    /**
     * Each reporter logs one named event on the shared topic.
     */
    public static void reportLockerShow() {
        AutopilotEventLogger.logTopicEvent(ENTRY_TOPIC, "locker_show");
    }

    public static void reportLockerClick() {
        AutopilotEventLogger.logTopicEvent(ENTRY_TOPIC, "locker_click");
    }

    public static void reportLockerInstalled() {
        AutopilotEventLogger.logTopicEvent(ENTRY_TOPIC, "promote_locker_installed");
    }
}
