/*
 * Supplies the default module configuration for screen flash. It reads three settings from config
 * under Application/ScreenFlash, namely Enable, DefaultTheme and DefaultSwitch, with true, 1 and
 * false passed in alongside them. The navigator, permission tracker and analytics objects it
 * returns have empty method bodies. Each getter builds a new object per call, so callers share
 * nothing between calls. getTargetClass and getMediaReceiverClass return null, so code that uses
 * them must handle null.
 */
package com.melnovio.theme.personalized.home;


import android.app.Activity;

import com.bravoria.call.activity.InCallThemeGuideActivity;
import com.bravoria.call.activity.RequestPermissionsActivity;
import com.bravoria.call.receiver.IncomingCallReceiver;

public class DefaultModuleFactory implements ModuleFactory {

    @Override
    public boolean isEnabled() {
        return ConfigReader.getBoolean(true, "Application", "ScreenFlash", "Enable");
    }

    @Override
    public int getDefaultTheme() {
        // ScreenFlashPrefs.setScreenFlashEnabled stores this theme id under
        // PREFS_SCREEN_FLASH_SELECTOR_INDEX when no index has been stored yet.
        return ConfigReader.getInt(1, "Application", "ScreenFlash", "DefaultTheme");
    }

    @Override
    public void onInitialize() {

    }

    @Override
    public boolean isDefaultSwitchOn() {
        // ScreenFlashPrefs.isScreenFlashEnabled falls back to this value when prefs_screen_flash
        // has never been written, so with false passed here the feature starts off.
        return ConfigReader.getBoolean(false, "Application", "ScreenFlash", "DefaultSwitch");
    }

    @Override
    public IncomingCallReceiver.FlashSettingsReader getIncomingCallCallback() {
        // The anonymous subclass overrides nothing, so whatever FlashSettingsReader itself defines
        // is used.
        return new IncomingCallReceiver.FlashSettingsReader() {
        };
    }

    @Override
    public final InCallThemeGuideActivity.GuideFeatures getCallAction() {
        return new InCallThemeGuideActivity.GuideFeaturesConfig();
    }

    @Override
    public final InCallThemeGuideActivity.AlertTracker getCallListener() {
        return new InCallThemeGuideActivity.ScreenFlashAlertTracker();
    }

    @Override
    public RequestPermissionsActivity.Navigator getPermissionCallback() {
        // Every navigation callback is a no-op, so grants, denials and overlay or settings
        // requests trigger nothing from this factory.
        return new RequestPermissionsActivity.Navigator() {
            @Override
            public void onDenied() {

            }

            @Override
            public void onNotificationChecked(boolean isChecked) {
            }

            @Override
            public void onGranted() {

            }

            @Override
            public void onPhoneCallGranted() {

            }

            @Override
            public void onOverlayRequested(Activity activity) {

            }

            @Override
            public void onSettingsRequested(Activity activity) {

            }
        };
    }

    @Override
    public RequestPermissionsActivity.PermissionTracker getPermissionListener() {
        // All tracking hooks are empty, so a factory that needs permission metrics must return its
        // own tracker.
        return new RequestPermissionsActivity.PermissionTracker() {
            @Override
            public void onPhoneGranted() {
            }

            @Override
            public void onContactsGranted() {
            }

            @Override
            public void onOverlayClicked() {
            }

            @Override
            public void onNotificationClicked() {
            }

            @Override
            public void onNotificationShown() {
            }

            @Override
            public void onDrawOverShown() {
            }

            @Override
            public void finishAllGranted() {
            }

            @Override
            public void onStartRequest() {

            }

            @Override
            public void onRequestSent() {

            }

            @Override
            public void onActivityAttached(Activity activity) {

            }

            @Override
            public void onRationaleShown() {

            }

            @Override
            public void onPermissionPageShown(String event, String type) {

            }
        };
    }

    @Override
    public MenuHelper getMenuHelper() {
        // A new helper on each call; its getThemes reads config again every time it is called.
        return new MenuHelper();

    }

    @Override
    public Class getTargetClass() {
        // There is no target class by default, so callers must handle null.
        return null;
    }

    @Override
    public Class getMediaReceiverClass() {
        // Null here means no media button receiver is used to answer calls.
        return null;
    }

    /**
     * Nothing to clear, since this factory holds no playback state.
     */
    @Override
    public void resetState() {
    }

    @Override
    public PermissionAnalytics getAnalytics() {
        // Grant and denial logging both do nothing.
        return new PermissionAnalytics() {
            @Override
            public void logGranted() {
            }

            @Override
            public void logDenied() {
            }
        };
    }
}
