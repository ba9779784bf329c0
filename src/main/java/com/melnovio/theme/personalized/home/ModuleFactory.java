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

    RequestPermissionsActivity.PermissionCallback getPermissionCallback();

    RequestPermissionsActivity.PermissionListener getPermissionListener();

    InCallThemeGuideActivity.CallAction getCallAction();

    InCallThemeGuideActivity.CallListener getCallListener();

    Class getTargetClass();

    IncomingCallReceiver.IncomingCallCallback getIncomingCallCallback();

    MenuHelper getMenuHelper();

    void onInitialize();
}
