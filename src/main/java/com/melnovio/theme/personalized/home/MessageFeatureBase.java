package com.melnovio.theme.personalized.home;

import com.calbefen.notification.NotificationMessageAlertActivity;
import com.calbefen.sms.SmsMessageAlertActivity;

/**
 * The message assistant's settings as a feature supplies them: whether it is on, its SMS and
 * notification alert configs, its tracker and its permission guide, each created once until
 * refresh().
 */
public abstract class MessageFeatureBase {
    private SmsMessageAlertActivity.SmsConfig smsConfig;
    private NotificationMessageAlertActivity.FeatureConfig featureConfig;
    private NotificationMessageAlertActivity.AlertAnalytics analytics;
    private NotificationMessageAlertActivity.PermissionGuide permissionGuide;

    public abstract boolean isEnabled();

    public abstract SmsMessageAlertActivity.SmsConfig createSmsAlert();

    public abstract NotificationMessageAlertActivity.FeatureConfig createNotificationAlert();

    public abstract NotificationMessageAlertActivity.AlertAnalytics createNotificationTracker();

    public abstract NotificationMessageAlertActivity.PermissionGuide createPermissionGuide();

    public final synchronized SmsMessageAlertActivity.SmsConfig getSmsConfig() {
        if (smsConfig == null) {
            smsConfig = createSmsAlert();
        }
        return smsConfig;
    }

    public final synchronized NotificationMessageAlertActivity.FeatureConfig getFeatureConfig() {
        if (featureConfig == null) {
            featureConfig = createNotificationAlert();
        }
        return featureConfig;
    }

    public final synchronized NotificationMessageAlertActivity.AlertAnalytics getAnalytics() {
        if (analytics == null) {
            analytics = createNotificationTracker();
        }
        return analytics;
    }

    public final synchronized NotificationMessageAlertActivity.PermissionGuide getPermissionGuide() {
        if (permissionGuide == null) {
            permissionGuide = createPermissionGuide();
        }
        return permissionGuide;
    }

    /** Drops the configs made so far, so they are made again from current settings. */
    public final synchronized void refresh() {
        smsConfig = null;
        featureConfig = null;
        analytics = null;
        permissionGuide = null;
    }

    /** The SMS assistant is on by default while the feature is. */
    public boolean isSmsAssistantDefaultEnabled() {
        return isEnabled();
    }
}
