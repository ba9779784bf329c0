/*
 * A frame-layout base for call alert views. Subclasses load an ad on request and close themselves,
 * passing the enum value that names the button, key or event that ended the alert.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class BaseCallAlertView extends FrameLayout {

    public BaseCallAlertView(Context context) {
        super(context);
    }

    public abstract void loadAd();

    public abstract void close(CallAlertAction action);

    public enum CallAlertAction {
        BACK,
        HOME,
        RECENTS,
        CLOSE,
        CALL_BACK,
        MESSAGE,
        CLICK_AD,
        TOUCH_OUTSIDE,
        MARK_AS_SPAM,
        ACTIVITY_DESTROY,
        MENU_CLOSE,
        BLOCK_CLOSE,
    }
}
