/*
 * Configures the call assistant feature: whether it is on, what receivers and callbacks it uses,
 * which ad placement it uses and how it reacts to alert events. The listener returned by
 * createAlertListener logs analytics for each alert action. After a back or close dismissal it
 * tries to show an interstitial ad. It marks the "CallAssistant" dialog as shown when the view
 * appears and unmarks it when the alert is acted on. DefaultAdPlacement reads remote config
 * switches to decide whether ads show and for which call types the alert appears.
 */
package com.melnovio.theme.personalized.home;

import com.eltaria.assistant.receiver.IncomingCallReceiver;
import com.melnovio.theme.personalized.home.ad.InterstitialGiftBroadcastReceiver;

public final class CallAssistantFeature extends AssistantFeatureBase {

    @Override
    public final boolean isEnabled() {
        // Reads the Application/ScreenFlash/CallAssistant/Enable config switch, passing false as
        // the default.
        return ConfigReader.getBoolean(false,
                new String[]{"Application", "ScreenFlash", "CallAssistant", "Enable"});
    }

    @Override
    public final IncomingCallReceiver.CallReceiverBase createReceiverBase() {
        // Empty anonymous subclasses keep the base receiver and callback behaviour unchanged.
        return new IncomingCallReceiver.CallReceiverBase() {};
    }

    @Override
    public final IncomingCallReceiver.CallStateCallback createStateCallback() {
        return new IncomingCallReceiver.CallStateCallback() {};
    }

    @Override
    public final CallFinishedAlertView.AdPlacement createAdPlacement() {
        return new DefaultAdPlacement();
    }

    @Override
    public final CallFinishedAlertView.CallFinishedListener createAlertListener() {
        return new CallFinishedAlertView.CallFinishedViewTracker() {
            @Override
            public final void onAction(BaseCallAlertView.CallAlertAction action) {
                Analytics.logEvent("Call_Assistant_Alert_Closed",
                        new String[]{"type", action.toString()});

                // Only BACK and CLOSE attempt an interstitial. The other events are logged only
                // when showAd returns true.
                if (BaseCallAlertView.CallAlertAction.BACK == action
                        || BaseCallAlertView.CallAlertAction.CLOSE == action) {
                    if (InterstitialAdManager.getInstance()
                            .showAd(InterstitialGiftBroadcastReceiver.GiftSource.COLOR_PHONE.label)) {
                        Analytics.logEvent("Color_Phone_Interstitial_Ad_Show");
                        Analytics.logEvent("Weel_3_Situations_Analysis",
                                new String[]{"ad_show_from", "Call"});
                    }
                } else if (BaseCallAlertView.CallAlertAction.ACTIVITY_DESTROY != action) {
                    Analytics.logEvent("Color_Phone_Interstitial_Ad_Disabled",
                            new String[]{"type", "OtherCloseType"});
                }
                // This is a separate check, so MENU_CLOSE logs both the disabled-ad event above
                // and this disable event.
                if (BaseCallAlertView.CallAlertAction.MENU_CLOSE == action) {
                    Analytics.logEvent("CallAssistant_Disable_Succeed");
                }

                // Runs for every action, releasing the mark set by onViewShown so later dialogs
                // are not counted as conflicting with this one.
                DialogGuard.unmarkShown("CallAssistant");
            }

            @Override
            public final void onContactClicked(int button, int index) {
                // Maps button codes 10, 11 and 12 to CALL, MESSAGE and BLOCK; any other code is
                // logged as an empty string.
                String btn = button == 10 ? "CALL"
                        : (button == 11 ? "MESSAGE"
                        : (button == 12 ? "BLOCK" : ""));
                Analytics.logEvent("Call_Assistant_Btn_Clicked", new String[]{"type", btn});
            }

            @Override
            public final void onScreenChanged(boolean isShow) {
                // Each createAdPlacement call returns a new DefaultAdPlacement; its answers come
                // from config, so the two instances agree.
                if (CallAssistantFeature.this.createAdPlacement().showAds()) {
                    AdStats.logAdChance(CallAssistantFeature.this.createAdPlacement().getName(), isShow);
                }
            }

            @Override
            public final void onAdClicked(int currentAdId) {
            }

            @Override
            public final void onAdShown(int currentAdId) {
            }

            @Override
            public final void onViewShown(int callType, boolean isLocked) {
                // Reports the feature request to the interstitial manager under the COLOR_PHONE
                // gift label before logging the shown event.
                InterstitialAdManager.getInstance()
                        .onFeatureRequested(InterstitialGiftBroadcastReceiver.GiftSource.COLOR_PHONE.label);
                Analytics.logEvent("Call_Assistant_Alert_Shown", new String[] {
                        "type", callTypeName(callType),
                        "type2", isLocked ? "isLocked" : "notLocked",
                        "type3", LauncherStateMonitor.getInstance().isOnLauncher ? "onLauncher" : "onApps",
                });

                // Marks the dialog as shown; LaunchConflictListener logs a conflict event if other
                // dialogs are already showing.
                DialogGuard.markShown("CallAssistant",
                        LaunchConflictListener.INSTANCE);
            }
        };
    }

    @Override
    public final CallAssistantOptions createAlertSettings() {
        return new CallAssistantOptions();
    }

    static final class DefaultAdPlacement extends CallFinishedAlertView.AdPlacementBase {
        private DefaultAdPlacement() {
        }

        @Override
        public final String getName() {
            return "SixInOne";
        }

        @Override
        public final boolean showAds() {
            // Ads default to on when the ShowAds switch is absent.
            return ConfigReader.getBoolean(true,
                    new String[]{"Application", "ScreenFlash", "CallAssistant", "ShowAds"});
        }

        @Override
        public final boolean showMarkAsSpam() {
            return false;
        }

        @Override
        public final boolean showForCallType(int callType) {
            // Both the user setting and the activation window must hold, or no call type shows the
            // alert.
            boolean result = CallAssistantSettings.isEnabled()
                    && ScreenFlashConfig.isActivatedBefore();
            if (result) {
                // Call type 1 reads the outgoing switch, 3 the incoming switch, and any other
                // value, e.g. 2, reads the incoming-failed switch.
                if (callType == 1) {
                    return ConfigReader.getBoolean(true,
                            new String[]{"Application", "ScreenFlash", "CallAssistant", "ShowWhenOutgoingCall"});
                } else if (callType == 3) {
                    return ConfigReader.getBoolean(true,
                            new String[]{"Application", "ScreenFlash", "CallAssistant", "ShowWhenIncomingCall"});
                } else {
                    return ConfigReader.getBoolean(true,
                            new String[]{"Application", "ScreenFlash", "CallAssistant", "ShowWhenIncomingFailedCall"});
                }
            }
            return false;
        }
    }
}
