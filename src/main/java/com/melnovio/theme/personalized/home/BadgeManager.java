package com.melnovio.theme.personalized.home;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Telephony;
import android.telecom.TelecomManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The unread badges on the launcher's icons. Counts and feature badges are handed to the launcher
 * as events on the bus ("notification.badge.count.update", "notification.featrue.badge.changed");
 * the launcher's instance keeps the count sources running while the screen is on.
 */
public final class BadgeManager implements EventListener {
    public static final String TAG = "BadgeManager";
    private static final String PREFS_KEY_PACKAGES = "badge_enabled_packages";

    /** Logs every thread's stack when the app list is bound, to trace slow badge loading. */
    public boolean dumpThreadsEnabled;
    public final List<AccessProvider> providers = new ArrayList<>();
    /** Takes the other launchers' badge broadcasts (BADGE_COUNT_UPDATE, Sony, HTC) while badges are on. */
    private final NotificationListener vendorBadges = new NotificationListener();
    private boolean vendorBadgesRegistered;

    public BadgeManager() {
        providers.add(new NotificationBadgeController());
    }

    /**
     * Screen on restarts the count sources, screen off stops them; the badge settings opened
     * ("notificaiton_badge_bind") start them, so counts arrive once badges are switched on there.
     */
    @Override
    public void onEvent(String name, Event event) {
        for (AccessProvider provider : providers) {
            if ("screen_on".equals(name) || "notificaiton_badge_bind".equals(name)) {
                provider.start();
            } else if ("screen_off".equals(name)) {
                provider.stop();
            }
        }
    }

    /** Starts every count source (badges are on). */
    public void start() {
        for (AccessProvider provider : providers) {
            provider.start();
        }
        if (!vendorBadgesRegistered) {
            vendorBadgesRegistered = true;
            ReceiverRegistry.register(AppContext.getAppContext(), vendorBadges, BadgeInfo.badgeIntentFilter());
        }
    }

    /** Stops the count sources and leaves the launcher events, when the launcher goes away. */
    public void destroy() {
        EventBus.unregister(this);
        for (AccessProvider provider : providers) {
            provider.stop();
        }
        if (vendorBadgesRegistered) {
            vendorBadgesRegistered = false;
            ReceiverRegistry.unregister(AppContext.getAppContext(), vendorBadges);
        }
    }

    /** The component's app no longer has badges. */
    public void remove(ComponentName component) {
        PrefsManager prefs = PrefsManager.getInstance();
        List<String> packages = new ArrayList<>(prefs.getStringList(PREFS_KEY_PACKAGES));
        if (packages.remove(component.getPackageName())) {
            prefs.putStringList(PREFS_KEY_PACKAGES, packages);
        }
    }

    /** Puts badge on the icon of feature featureId (null: the feature's default badge). */
    public static void setBadge(int featureId, BadgeInfo badge) {
        EventBus.post("notification.featrue.badge.changed", new Event()
                .putInt("badge_feature_type", featureId)
                .putObject("badge_info_object", badge));
    }

    public static void show(int featureId, BadgeInfo badge) {
        setBadge(featureId, badge);
    }

    /** Shows count on the component's icon (0 clears it). */
    public static void updateBadge(ComponentName component, int count) {
        EventBus.post("notification.badge.count.update", new Event()
                .putString("key_badge_package_name", component.getPackageName())
                .putString("key_badge_class_name", component.getClassName())
                .putInt("badge_count", count));
    }

    public static void updateBadge(AccessProvider source, ComponentName component, int count) {
        if (source.isEnabledFor(component)) {
            updateBadge(component, count);
        }
    }

    /** Turns badges on for an app from its source, and tells the launcher to watch it. */
    public static void enableBadge(String packageName, String className, AccessType type) {
        PrefsManager prefs = PrefsManager.getInstance();
        Set<String> packages = new HashSet<>(prefs.getStringList(PREFS_KEY_PACKAGES));
        packages.add(packageName);
        prefs.putStringList(PREFS_KEY_PACKAGES, new ArrayList<>(packages));
        EventBus.post("notification.package.badge.enable.changed", new Event()
                .putString("key_badge_package_name", packageName)
                .putString("key_badge_class_name", className)
                .putInt("key_badge_enable_changed_content_type", type.ordinal()));
    }

    /** Badges on for the app: turned on from its source, or an app counted by its notifications whose badge is allowed. */
    public static boolean isPackageSupported(String packageName) {
        return PrefsManager.getInstance().getStringList(PREFS_KEY_PACKAGES).contains(packageName)
                || !AppUtils.hasIndividualBadge(packageName) && AppUtils.isBadgeAllowed(new ComponentName(packageName, ""));
    }

    /** Turns badges on for the default phone and SMS apps. */
    public static void enableRecommendedApps() {
        Context context = AppContext.getContext();
        String sms = Telephony.Sms.getDefaultSmsPackage(context);
        if (!TextUtils.isEmpty(sms)) {
            enableBadge(sms, null, AccessType.SMS);
        }
        TelecomManager telecom = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        String dialer = telecom == null ? null : telecom.getDefaultDialerPackage();
        if (!TextUtils.isEmpty(dialer)) {
            enableBadge(dialer, null, AccessType.PHONE);
        }
    }
}
