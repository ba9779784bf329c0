package com.melnovio.theme.personalized.home;


import com.bravoria.call.activity.InCallThemeGuideActivity;
import com.bravoria.call.activity.RequestPermissionsActivity;
import com.bravoria.call.receiver.IncomingCallReceiver;

/**
 * Supplies the screen flash module's config switches, callbacks and menu. ScreenFlashManager.init
 * receives it.
 */
public interface ModuleFactory {
    boolean isDefaultSwitchOn();

    boolean isEnabled();

    int getDefaultTheme();

    RequestPermissionsActivity.Navigator getPermissionCallback();

    RequestPermissionsActivity.PermissionTracker getPermissionListener();

    InCallThemeGuideActivity.GuideFeatures getCallAction();

    InCallThemeGuideActivity.AlertTracker getCallListener();

    Class getTargetClass();

    IncomingCallReceiver.FlashSettingsReader getIncomingCallCallback();

    MenuHelper getMenuHelper();

    void onInitialize();

    /** Media button receiver that answers calls through a media session, or null. */
    Class getMediaReceiverClass();

    /** Clears playback state before a new theme video starts. */
    void resetState();

    PermissionAnalytics getAnalytics();

    interface PermissionAnalytics {
        void logGranted();

        void logDenied();
    }
}
