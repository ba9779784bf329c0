/*
 * Badge access provider fed by notification events. start registers a broadcast receiver and, when
 * a notification listener is supported and already enabled, broadcasts the enable command; stop
 * unregisters the receiver. Incoming events become per-app badge values through
 * BadgeManager.updateBadge, either counted from a list of package names or, without listener
 * support, sent for a single package.
 */
package com.melnovio.theme.personalized.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.melnovio.theme.personalized.home.badge.NotificationServiceV18;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NotificationBadgeController extends AccessProvider {

    private NotificationEventReceiver eventReceiver;

    @Override
    public AccessType getType() {
        return AccessType.COMMON;
    }

    @Override
    boolean isEnabledFor(final ComponentName componentName) {
        // False for a null component; otherwise the package decides through
        // BadgeManager.isPackageSupported.
        return componentName != null && BadgeManager.isPackageSupported(componentName.getPackageName());
    }

    @Override
    public void enable(final ComponentName componentName) {
        // The component must not be null here; only its package name travels in the extra.
        Intent intent = new Intent("com.melnovio.theme.personalized.home.ACTION_NOTIFICATION_COMMAND_ENABLE_PACKAGE");
        intent.putExtra("key_badge_package_name", componentName.getPackageName());
        AppContext.getAppContext().sendBroadcast(intent);
    }

    @Override
    public void refresh() {
        // Register for receiving notification events.
        if (eventReceiver == null) {
            // Registered at most once; after the first call the null check makes repeated refresh
            // calls do nothing.
            eventReceiver = new NotificationEventReceiver();
            IntentFilter filter = new IntentFilter("com.melnovio.theme.personalized.home.ACTION_NOTIFICATION_EVENT");
            ReceiverRegistry.register(AppContext.getAppContext(), eventReceiver, filter);
        }
    }

    @Override
    public void stop() {
        if (eventReceiver != null) {
            ReceiverRegistry.unregister(AppContext.getAppContext(), eventReceiver);
            // Cleared so that a later refresh or start registers a fresh receiver.
            eventReceiver = null;
        }
    }

    @Override
    void start() {
        // Refresh runs first, so the receiver is already listening before the enable command goes
        // out.
        refresh();
        if (BadgeFeatureFlags.NOTIFICATION_LISTENER_SUPPORTED) {
            if (NotificationServiceV18.isListenerEnabled()) {
                // Notification listener service has been enabled previously,
                // make sure it will be started.
                Intent intent = new Intent("com.melnovio.theme.personalized.home.ACTION_NOTIFICATION_COMMAND_ENABLE");
                AppContext.getAppContext().sendBroadcast(intent);
            }
        }
    }

    /**
     * Turns one notification event broadcast into badge updates; which extras it reads depends on
     * whether a notification listener is supported.
     */
    final class NotificationEventReceiver implements IntentHandler {

        @Override
        public void handleIntent(final Context context, final Intent intent) {
            if (BadgeFeatureFlags.NOTIFICATION_LISTENER_SUPPORTED) {
                @SuppressWarnings("unchecked")
                final List<String> packageNameList =
                        (List<String>) intent.getSerializableExtra("notification_extra");
                final String notificationPackage = intent.getStringExtra("notification_package");
                if (packageNameList != null && packageNameList.size() > 0) {
                    // Badge number for one app means the total number for all of the notifications,
                    // so we should get the accurate number of messages for each app.
                    Map<String, Integer> map = new HashMap<>();
                    // Counts repeats: a list of a, b, a gives a badge of 2 for a and 1 for b.
                    // Packages missing from the list are not updated here.
                    for (String packageName : packageNameList) {
                        Integer number = map.get(packageName);
                        if (number == null) {
                            map.put(packageName, 1);
                        } else {
                            map.put(packageName, number.intValue() + 1);
                        }
                    }
                    for (Map.Entry<String, Integer> entry : map.entrySet()) {
                        BadgeManager.updateBadge(NotificationBadgeController.this,
                                            ComponentUtils.buildComponentName(entry.getKey(), null),
                                            entry.getValue());
                    }
                } else if (notificationPackage != null) {
                    // When there is no notification left inside extra data,
                    // we need to clear the package badge directly.
                    BadgeManager.updateBadge(NotificationBadgeController.this,
                                        ComponentUtils.buildComponentName(notificationPackage, null), 0);
                }
            } else {
                // Without listener support the extra holds a single package name, not a list.
                String packageName = intent.getStringExtra("notification_extra");
                if (!TextUtils.isEmpty(packageName)) {
                    // Integer.MAX_VALUE is passed rather than a count; an empty or missing name
                    // changes nothing.
                    BadgeManager.updateBadge(NotificationBadgeController.this,
                                        ComponentUtils.buildComponentName(packageName, null), Integer.MAX_VALUE);
                }
            }
        }
    }
}
