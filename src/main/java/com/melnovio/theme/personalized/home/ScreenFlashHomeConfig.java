/*
 * Configures the screen-flash module: it is always enabled, its switch defaults to off, and its
 * default theme comes from config (default 1). Initialization requests an interstitial ad. It
 * supplies three objects. The incoming-call reader maps a caller's number to a per-contact flash
 * theme. The permission tracker turns each permission-page step into analytics events. The
 * navigator reacts to permission outcomes by starting call listening, launching guides or closing
 * float windows.
 */
package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.os.Build;

import com.bravoria.call.activity.RequestPermissionsActivity;
import com.bravoria.call.receiver.IncomingCallReceiver;
import com.melnovio.theme.personalized.home.ad.InterstitialGiftBroadcastReceiver;
import com.melnovio.theme.personalized.home.badge.NotificationServiceV18;
import com.melnovio.theme.personalized.home.dialog.LauncherFloatWindowManager;

import java.util.List;

public final class ScreenFlashHomeConfig extends DefaultModuleFactory {

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public int getDefaultTheme() {
        return ConfigReader.getInt(1,
                new String[]{"Application", "ScreenFlash", "DefaultTheme"});
    }

    @Override
    public void onInitialize() {
        InterstitialAdManager.getInstance()
                .showAd(InterstitialGiftBroadcastReceiver.GiftSource.FLASH_SCREEN.label);
    }

    @Override
    public boolean isDefaultSwitchOn() {
        return false;
    }

    @Override
    public IncomingCallReceiver.FlashSettingsReader getIncomingCallCallback() {
        return new IncomingCallReceiver.FlashSettingsReader() {
            // On the first call, when the visible list is empty, all saved contacts are loaded
            // into it; later calls refresh it instead. The first contact whose number matches
            // wins.
            @Override
            public int getFlashSelectorIndex(String phoneNumber) {
                int themeId = -1;
                ThemeContactManager themeContactManager = ThemeContactManager.instance;
                if (themeContactManager.visibleContacts.isEmpty()) {
                    List<ContactItem> setThemes = themeContactManager.loadAll();
                    themeContactManager.visibleContacts.addAll(setThemes);
                } else {
                    themeContactManager.refreshVisible();
                }
                for (ContactItem theme : themeContactManager.visibleContacts) {
                    if (ThemeContactManager.matchesNumber(theme, phoneNumber)) {
                        themeId = theme.themeId;
                        break;
                    }
                }
                // A missing match leaves -1, and any non-positive id defers to the reader's
                // inherited implementation. So a contact saved with theme 0 also falls back.
                if (themeId <= 0) {
                    themeId = super.getFlashSelectorIndex(phoneNumber);
                }
                return themeId;
            }
        };
    }

    @Override
    public MenuHelper getMenuHelper() {
        return new ScreenFlashMenuHelper();
    }

    @Override
    public Class getTargetClass() {
        return NotificationServiceV18.class;
    }

    @Override
    public RequestPermissionsActivity.PermissionTracker getPermissionListener() {
        return new RequestPermissionsActivity.PermissionTracker() {
            @Override
            public void onStartRequest() {
                Analytics.logEvent("ScreenFlash_PhoneContacts_Allow_Clicked", true);
            }

            @Override
            public void onActivityAttached(Activity activity) {
                // Only when the SDK info reports version 316 or higher is AllOpenCheckRunnable
                // passed to runOnce under that prefs key. The runnable logs the all-open event
                // when no default permission is missing.
                if (AppContext.getSdkInfo().sdkVersion >= 316) {
                    PrefsManager.getInstance(AppContext.DEFAULT)
                            .runOnce(new AllOpenCheckRunnable(activity), "PREFS_KEY_SCREEN_FLASH_PERMISSION_REQUESTED_DEFAULT");
                }
            }

            @Override
            public void onPermissionPageShown(String event, String operation) {
                Analytics.logEvent("ScreenFlash_AccessPage_Showed", true,
                        new String[]{"Source", event, "type", operation});
            }

            // The phone and contacts callbacks each log a shared event tagged Type ScreenFlash
            // plus a ScreenFlash-prefixed event.
            @Override
            public void onRationaleShown() {
                Analytics.logEvent("PhoneAccess_Requested", true, new String[]{"Type", "ScreenFlash"});
                Analytics.logEvent("ScreenFlash_PhoneAccess_Requested", true);
            }

            @Override
            public void onPhoneGranted() {
                Analytics.logEvent("PhoneAccess_Succeed", true, new String[]{"Type", "ScreenFlash"});
                Analytics.logEvent("ScreenFlash_PhoneAccess_Succeed", true);
            }

            @Override
            public void onRequestSent() {
                Analytics.logEvent("ContactsAccess_Requested", true, new String[]{"Type", "ScreenFlash"});
                Analytics.logEvent("ScreenFlash_ContactsAccess_Requested", true);
            }

            @Override
            public void onContactsGranted() {
                Analytics.logEvent("ContactsAccess_Succeed", true, new String[]{"Type", "ScreenFlash"});
                Analytics.logEvent("ScreenFlash_ContactsAccess_Succeed", true);
            }

            @Override
            public void onOverlayClicked() {
                Analytics.logEvent("ScreenFlash_DrawOverApps_Requested", true);
            }

            @Override
            public void onDrawOverShown() {
                Analytics.logEvent("ScreenFlash_DrawOverApps_Succeed", true);
            }

            @Override
            public void onNotificationClicked() {
                Analytics.logEvent("AuthorityPage_NotificationAccess_Guide_Show", true, new String[]{"type", "ScreenFlash"});
                Analytics.logEvent("ScreenFlash_NotificationAccess_Requested", true);
            }

            @Override
            public void onNotificationShown() {
                Analytics.logEvent("AuthorityPage_NotificationAccess_Grant_Success", true, new String[]{"type", "ScreenFlash"});
                Analytics.logEvent("ScreenFlash_NotificationAccess_Succeed", true);
            }

            @Override
            public void finishAllGranted() {
                Analytics.logEvent("ScreenFlash_Access_AllOpen_Guide", true);
            }
        };
    }

    @Override
    public RequestPermissionsActivity.Navigator getPermissionCallback() {
        return new RequestPermissionsActivity.Navigator() {
            @Override
            public void onSettingsRequested(Activity activity) {
                LocationSettingsLauncher.launch(activity, true);
            }

            @Override
            public void onPhoneCallGranted() {
                com.eltaria.assistant.receiver.IncomingCallReceiver.PhoneStateHandler.startListening();
            }

            @Override
            public void onOverlayRequested(Activity activity) {
                // Waits 800 ms before FloatPermissionGuideRunnable opens the guide from the
                // requesting activity.
                ThreadUtils.postDelayed(new FloatPermissionGuideRunnable(activity), 800L);
            }

            @Override
            public void onGranted() {
                LauncherFloatWindowManager.getInstance().removePermissionGuide(false);
                LauncherFloatWindowManager.getInstance().dismissTipView();
            }

            // Closes the same float windows as onGranted, then additionally calls
            // LocationSettingsLauncher.openDefault.
            @Override
            public void onDenied() {
                LauncherFloatWindowManager.getInstance().removePermissionGuide(false);
                LauncherFloatWindowManager.getInstance().dismissTipView();
                LocationSettingsLauncher.openDefault();
            }

            @Override
            public void onNotificationChecked(boolean hasGranted) {
                // JELLY_BEAN_MR2 is API 18, matching NotificationServiceV18 as the target class.
                // The full-screen notification guide appears only on API 18+ and only when access
                // was granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                        && hasGranted) {
                    LauncherFloatWindowManager.getInstance()
                            .showPermissionGuide(AppContext.getAppContext(),
                                    LauncherFloatWindowManager.PermissionGuideType
                                            .NOTIFICATION_CLEANER_ACCESS_FULL_SCREEN, false);
                }
            }
        };
    }
}
