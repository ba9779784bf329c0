/*
 * Configures the message assistant feature. It supplies config objects for SMS and notification
 * alerts, an analytics tracker for alert events and a permission guide. The config objects answer
 * their feature checks from ScreenFlashConfig, SmsAssistant and remote config switches. The
 * tracker logs each user action, tries an interstitial ad on back or close dismissals, and reports
 * ad chances through a notification config it builds fresh each time. The permission guide opens
 * the notification-access guide and, 30 seconds later, runs AccessGainedChecker.
 */
package com.melnovio.theme.personalized.home;

import com.calbefen.notification.NotificationMessageAlertActivity;
import com.calbefen.sms.SmsMessageAlertActivity;
import com.melnovio.theme.personalized.home.ad.InterstitialGiftBroadcastReceiver;
import com.melnovio.theme.personalized.home.screenflash.MessageCenterGuideActivity;

public final class MessageFeature extends MessageFeatureBase {

    @Override
    public final boolean isEnabled() {
        // On only when the SMS assistant config switch is set and the activation window has not
        // passed.
        return ScreenFlashConfig.isEnabled();
    }

    @Override
    public final SmsMessageAlertActivity.SmsConfig createSmsAlert() {
        return new SmsMessageAlertActivity.SmsConfig() {
            @Override
            public final String getName() {
                return "SixInOne";
            }

            @Override
            public final boolean isExtraOptionEnabled() {
                return false;
            }

            @Override
            public final boolean isConfigured() {
                // Requires both the user-level SMS assistant setting and the feature switch; the
                // builder on the next line is never used.
                boolean configured = SmsAssistant.isSmsAssistantEnabled()
                        && ScreenFlashConfig.isEnabled();
                new StringBuilder("SMS isSMSAMEnabled == ")
                        .append(SmsAssistant.isSmsAssistantEnabled())
                        .append("  enable == ").append(ScreenFlashConfig.isEnabled());
                return configured;
            }

            @Override
            public final boolean isAdEnabled() {
                return ConfigReader.getBoolean(false,
                        new String[]{"Application", "ScreenFlash", "SMSAssistant", "ShowAds"});
            }
        };
    }

    @Override
    public final NotificationMessageAlertActivity.FeatureConfig createNotificationAlert() {
        return new NotificationMessageAlertActivity.FeatureConfig() {
            @Override
            public final String getAdPlacement() {
                // The ad placement name depends on the floating ball switch: "MessageBox" when it
                // is on, "SixInOne" when it is off.
                boolean floatBall = ScreenFlashConfig.isFloatingBallEnabled();
                return floatBall ? "MessageBox" : "SixInOne";
            }

            @Override
            public final boolean isConfigured() {
                StringBuilder log = new StringBuilder("App isSMSAMEnabled == ")
                        .append(SmsAssistant.isSmsAssistantEnabled())
                        .append("  update == ");
                boolean update;
                // Installs whose first-launch version code is 225 or lower always pass this check.
                // For later ones the floating ball switch decides, e.g. a first launch at version
                // 300 with the ball off makes isConfigured return false.
                if (AppContext.getFirstLaunchInfo().versionCode <= 225) {
                    update = true;
                } else {
                    new StringBuilder("updateUserLogic > 225 return ")
                            .append(ScreenFlashConfig.isFloatingBallEnabled());
                    update = ScreenFlashConfig.isFloatingBallEnabled();
                }
                log.append(update)
                        .append("  Msgr ==  ")
                        .append(ScreenFlashConfig.isFbMessengerEnabled())
                        .append("  WA ==  ")
                        .append(ScreenFlashConfig.isWhatsAppEnabled());
                // All of these must hold: the SMS assistant setting, the version check above, the
                // feature switch, and at least one of the Messenger or WhatsApp sources.
                return SmsAssistant.isSmsAssistantEnabled()
                        && update
                        && ScreenFlashConfig.isEnabled()
                        && (ScreenFlashConfig.isFbMessengerEnabled() || ScreenFlashConfig.isWhatsAppEnabled());
            }

            @Override
            public final boolean isJumpToDefaultEnabled() {
                return false;
            }

            @Override
            public final boolean isAdEnabled() {
                return ConfigReader.getBoolean(false,
                        new String[]{"Application", "ScreenFlash", "SMSAssistant", "ShowAds"});
            }

            @Override
            public final boolean isAccessGranted() {
                // Returns the floating ball switch.
                return ScreenFlashConfig.isFloatingBallEnabled();
            }

            @Override
            public final boolean isMenuEnabled() {
                // The ShowWhenNotLock key is also read by isWhatsAppEnabled and isCallEnabled, so
                // all three return the same value.
                return ConfigReader.getBoolean(false,
                        new String[]{"Application", "ScreenFlash", "SMSAssistant", "ShowWhenNotLock"});
            }

            @Override
            public final boolean isEnabledForDisplay() {
                // Depends only on the user-level SMS assistant setting.
                return SmsAssistant.isSmsAssistantEnabled();
            }

            @Override
            public final boolean isWhatsAppEnabled() {
                return ConfigReader.getBoolean(false,
                        new String[]{"Application", "ScreenFlash", "SMSAssistant", "ShowWhenNotLock"});
            }

            @Override
            public final boolean isGmailEnabled() {
                // Returns the Messenger source switch, as isLockScreenEnabled does.
                return ScreenFlashConfig.isFbMessengerEnabled();
            }

            @Override
            public final boolean isCallEnabled() {
                return ConfigReader.getBoolean(false,
                        new String[]{"Application", "ScreenFlash", "SMSAssistant", "ShowWhenNotLock"});
            }

            @Override
            public final boolean isSmsEnabled() {
                // Returns the Gmail source switch, as isReplyEnabled does.
                return ScreenFlashConfig.isGmailEnabled();
            }

            @Override
            public final boolean isReplyEnabled() {
                return ScreenFlashConfig.isGmailEnabled();
            }

            @Override
            public final boolean isLockScreenEnabled() {
                return ScreenFlashConfig.isFbMessengerEnabled();
            }

            @Override
            public final boolean isCloseEnabled() {
                // Returns the WhatsApp source switch, which also requires the SMS assistant
                // setting.
                return ScreenFlashConfig.isWhatsAppEnabled();
            }
        };
    }

    @Override
    public final NotificationMessageAlertActivity.AlertAnalytics createNotificationTracker() {
        return new NotificationMessageAlertActivity.AlertAnalytics() {
            @Override
            public final void trackShown(int count, String type, String where) {
                // The true argument is passed along with the source count, message type and
                // display location.
                Analytics.logEvent("Message_View_Shown",
                        true,
                        new String[]{"msgSrcCount",
                        String.valueOf(count),
                        "messageType",
                        type,
                        "AlertShowWhere",
                        where});

                // where must be non-null here; "OnLockScreen" logs an extra lock-screen event.
                if (where.equals("OnLockScreen")) {
                    Analytics.logEvent("Message_View_Shown_OnLockScreen",
                            new String[]{"messageType", type});
                }
            }

            @Override
            public final void trackFloatingBallShown(int count, String senderName) {
                // A count of zero or less is logged as the first showing, with launcher state and
                // sender. Larger counts are capped at 10, e.g. 25 is logged as "10".
                if (count <= 0) {
                    Analytics.logEvent("Message_FloatingBall_View_FirstShowed",
                            new String[]{"Type", LauncherStateMonitor.getInstance().isOnLauncher ? "onLauncher" : "onApps",
                            "Where", senderName});
                } else {
                    Analytics.logEvent("Message_FloatingBall_View_Showed",
                            new String[]{"MsgCount", String.valueOf(count > 10 ? 10 : count)});
                }
            }

            @Override
            public final void trackGuideShown(int index) {
                Analytics.logEvent("AD_SMS_Assistant_NotificationAccess_Guide_Shown",
                        new String[]{"order", String.valueOf(index)});
            }

            @Override
            public final void trackAdLoaded(boolean success) {
                // Builds a new notification config for each check, so the ad switch and placement
                // name are read at call time.
                if (MessageFeature.this.createNotificationAlert().isAdEnabled()) {
                    AdStats.logAdChance(MessageFeature.this.createNotificationAlert().getAdPlacement(), success);
                }
                // Logged whether or not ads are enabled, as "call_true" or "call_false".
                Analytics.logEvent("SixInOneAdAnalysis", true,
                        new String[]{"ad_show_from", "call_" + success});
            }

            @Override
            public final void trackAdClicked() {
                Analytics.logEvent("Message_View_AD_Shown", true);
            }

            @Override
            public final void trackAdClosed() {
                Analytics.logEvent("Message_View_AD_Clicked");
            }

            @Override
            public final void trackGuideOkClicked() {
                Analytics
                        .logEvent("AD_SMS_Assistant_NotificationAccess_Guide_OK_Btn_Clicked");
            }

            @Override
            public final void trackAlertOpened() {
                // Reports the opened alert to the interstitial manager under the COLOR_PHONE
                // label.
                InterstitialAdManager.getInstance()
                        .onFeatureRequested(InterstitialGiftBroadcastReceiver.GiftSource.COLOR_PHONE.label);
            }

            @Override
            public final void trackContentClicked(String type) {
                Analytics.logEvent("Message_View_Alert_Content_Clicked", new String[]{"MessageType", type});
            }

            @Override
            public final void trackSendClicked(String type) {
                Analytics.logEvent("Message_View_Alert_Send_Btn_Clicked", new String[]{"MessageType", type});
            }

            @Override
            public final void trackReplyClicked(String type) {
                Analytics.logEvent("Message_View_Alert_Btn_Reply_Clicked", new String[]{"MessageType", type});
            }

            @Override
            public final void trackNextClicked(String type) {
                Analytics.logEvent("Message_View_Alert_Btn_Next_Clicked", new String[]{"MessageType", type});
            }

            @Override
            public final void trackClosed(NotificationMessageAlertActivity.DismissReason reason) {
                Analytics.logEvent("Message_View_Alert_Closed", new String[]{"type", reason.toString()});

                // Same dismissal handling as the call assistant, except the ad source is logged as
                // "Text".
                if (NotificationMessageAlertActivity.DismissReason.CLOSE == reason
                        || NotificationMessageAlertActivity.DismissReason.BACK == reason) {
                    if (InterstitialAdManager.getInstance()
                            .showAd(InterstitialGiftBroadcastReceiver.GiftSource.COLOR_PHONE.label)) {
                        Analytics.logEvent("Color_Phone_Interstitial_Ad_Show");
                        Analytics.logEvent("Weel_3_Situations_Analysis",
                                new String[]{"ad_show_from", "Text"});
                    }
                } else if (NotificationMessageAlertActivity.DismissReason.ACTIVITY_DESTROY != reason) {
                    Analytics.logEvent("Color_Phone_Interstitial_Ad_Disabled",
                            new String[]{"type", "OtherCloseType"});
                }
                // This is a separate check, so MENU_CLOSE also logs this disable event.
                if (NotificationMessageAlertActivity.DismissReason.MENU_CLOSE == reason) {
                    Analytics.logEvent("MessageAssistant_Disable_Succeed");
                }
            }
        };
    }

    @Override
    public final NotificationMessageAlertActivity.PermissionGuide createPermissionGuide() {
        return new NotificationMessageAlertActivity.PermissionGuide() {
            @Override
            public final void onPermissionRequested() {
                MessageCenterGuideActivity.showAccessGuide();
                // After 30 seconds, AccessGainedChecker logs the gained event if access has been
                // granted by then.
                ThreadUtils.postDelayed(AccessGainedChecker.INSTANCE, 30000L);
            }
        };
    }
}
