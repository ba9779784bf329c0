package com.melnovio.theme.personalized.home;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Telephony;
import android.telecom.TelecomManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The unread-message badge settings: the master switch, the apps whose badge the user turned off,
 * the default phone, SMS and mail apps (their counts come from their own providers, the other
 * apps' from their notifications), and the app lists of the badge settings screen.
 */
public final class AppUtils {
    public static final ComponentName GMAIL_COMPONENT = new ComponentName("com.google.android.gm",
            "com.google.android.gm.ConversationListActivityGmail");

    private static final String PREF_ENABLED = "unread_badge_enabled";
    private static final String PREF_PROMPT_DISABLED = "unread_badge_prompt_disabled";
    private static final String PREF_BLOCKED = "unread_badge_blocked_packages";
    private static final String PREF_SYNCED = "unread_badge_synced_packages";
    private static final String PREF_RECOMMENDED = "unread_badge_recommended_packages";
    private static final String PREF_COMMON = "unread_badge_common_packages";

    /** Permission answers already shown in this round of requests; resetPermissionState forgets them. */
    private static Boolean smsPermission;
    private static Boolean callLogPermission;

    private AppUtils() {
    }

    private static PrefsManager prefs() {
        return PrefsManager.getInstance();
    }

    private static Context context() {
        return AppContext.getAppContext();
    }

    /** The master switch of unread badges. */
    public static boolean isBadgeEnabled() {
        return prefs().getBoolean(PREF_ENABLED, false);
    }

    public static void setBadgeEnabled(boolean enabled) {
        prefs().putBoolean(PREF_ENABLED, enabled);
    }

    /** Badges show only with the switch on and the notification access granted. */
    public static boolean isBadgeFeatureOn() {
        return isBadgeEnabled() && hasNotificationAccess();
    }

    public static boolean hasNotificationAccess() {
        return PermissionStateChecker.isNotificationAccessGranted(context());
    }

    /** Whether the component's app may show a badge: the switch is on and the user did not turn it off. */
    public static boolean isBadgeAllowed(ComponentName component) {
        return isBadgeEnabled() && component != null && !isBadgeBlocked(component.getPackageName());
    }

    /** Turns the app's badge on (watched by the launcher from now on) or off. */
    public static void setBadgeEnabled(ComponentName component, boolean enabled) {
        String packageName = component.getPackageName();
        List<String> blocked = new ArrayList<>(prefs().getStringList(PREF_BLOCKED));
        if (enabled) {
            blocked.remove(packageName);
            prefs().putStringList(PREF_BLOCKED, blocked);
            BadgeManager.enableBadge(packageName, component.getClassName(), accessTypeOf(packageName));
        } else if (!blocked.contains(packageName)) {
            blocked.add(packageName);
            prefs().putStringList(PREF_BLOCKED, blocked);
        }
    }

    public static boolean isBadgeBlocked(String packageName) {
        return prefs().getStringList(PREF_BLOCKED).contains(packageName);
    }

    /** The app's badge is about to be turned on by default: it was neither turned on nor off before. */
    public static boolean isDefaultBadgeOpened(String packageName) {
        return !BadgeManager.isPackageSupported(packageName) && !isBadgeBlocked(packageName);
    }

    /** Whether the launcher shows counts for the component's app. */
    public static boolean isBadgeComponent(ComponentName component) {
        String packageName = component.getPackageName();
        return BadgeManager.isPackageSupported(packageName) || hasIndividualBadge(packageName)
                || prefs().getStringList(PREF_SYNCED).contains(packageName);
    }

    /** The phone, SMS and mail apps count their own unread items instead of their notifications. */
    public static boolean hasIndividualBadge(String packageName) {
        return !TextUtils.isEmpty(packageName) && accessTypeOf(packageName) != AccessType.COMMON;
    }

    /** Whether counts are kept for the component: badges on for its app, or its own unread items. */
    public static boolean hasBadgeProvider(ComponentName component) {
        return component != null && (BadgeManager.isPackageSupported(component.getPackageName())
                || hasIndividualBadge(component.getPackageName()));
    }

    /** Counts taken from notifications go away when the icon is clicked; provider counts stay. */
    public static boolean isClearBadgeOnClick(ComponentName component) {
        return component == null || !hasIndividualBadge(component.getPackageName());
    }

    private static AccessType accessTypeOf(String packageName) {
        ComponentName dialer = getDefaultDialer();
        ComponentName sms = getDefaultSms();
        if (dialer != null && dialer.getPackageName().equals(packageName)) {
            return AccessType.PHONE;
        }
        if (sms != null && sms.getPackageName().equals(packageName)) {
            return AccessType.SMS;
        }
        if (GMAIL_COMPONENT.getPackageName().equals(packageName)) {
            return AccessType.GMAIL;
        }
        return AccessType.COMMON;
    }

    /** The launcher activity of the default phone app, or null. */
    public static ComponentName getDefaultDialer() {
        TelecomManager telecom = (TelecomManager) context().getSystemService(Context.TELECOM_SERVICE);
        return launcherComponentOf(telecom == null ? null : telecom.getDefaultDialerPackage());
    }

    /** The launcher activity of the default SMS app, or null. */
    public static ComponentName getDefaultSms() {
        return launcherComponentOf(Telephony.Sms.getDefaultSmsPackage(context()));
    }

    private static ComponentName launcherComponentOf(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(packageName);
        return intent == null ? null : intent.getComponent();
    }

    public static boolean isDefaultComponent(ComponentName component) {
        return component.equals(getDefaultDialer()) || component.equals(getDefaultSms());
    }

    /** This launcher's own home activity, or null; its own notifications get no badge. */
    public static ComponentName getLauncherComponent(Context context) {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setPackage(context().getPackageName());
        ResolveInfo info = context().getPackageManager().resolveActivity(home, 0);
        return info == null ? null : new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
    }

    /** The apps listed as recommended for badges on the settings screen. */
    public static void saveRecommendedApps(List<ResolveInfo> apps) {
        prefs().putStringList(PREF_RECOMMENDED, packagesOf(apps));
    }

    public static void saveCommonApps(List<ResolveInfo> apps) {
        prefs().putStringList(PREF_COMMON, packagesOf(apps));
    }

    /** The other apps whose notifications the launcher counts. */
    public static void saveSyncedPackages(List<String> packages) {
        prefs().putStringList(PREF_SYNCED, new ArrayList<>(packages));
    }

    private static List<String> packagesOf(List<ResolveInfo> apps) {
        List<String> packages = new ArrayList<>(apps.size());
        for (ResolveInfo info : apps) {
            packages.add(info.activityInfo.packageName);
        }
        return packages;
    }

    public static boolean isPreferredPackage(String packageName) {
        return prefs().getStringList(PREF_RECOMMENDED).contains(packageName);
    }

    /** The settings screen no longer tells the user which apps it synced. */
    public static boolean isPromptDisabled() {
        return prefs().getBoolean(PREF_PROMPT_DISABLED, false);
    }

    /** Both the SMS and the call log may be read. */
    public static boolean hasPermission(Context context) {
        return isGranted(context, Manifest.permission.READ_SMS)
                && isGranted(context, Manifest.permission.READ_CALL_LOG);
    }

    /** Whether reading SMS is granted; with useLast the answer of this round is given again. */
    public static boolean requestSmsPermission(boolean useLast) {
        if (!useLast || smsPermission == null) {
            smsPermission = isGranted(context(), Manifest.permission.READ_SMS);
        }
        return smsPermission;
    }

    public static boolean requestCallLogPermission(boolean useLast) {
        if (!useLast || callLogPermission == null) {
            callLogPermission = isGranted(context(), Manifest.permission.READ_CALL_LOG);
        }
        return callLogPermission;
    }

    /** Ends a round of permission requests. */
    public static void resetPermissionState() {
        smsPermission = null;
        callLogPermission = null;
    }

    private static boolean isGranted(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
