/*
 * Container for an express ad view that remembers the last user action before the ad's window
 * disappears: a touch on the layout, the home key, the recent apps key or a leave-by-app event. A
 * class-wide receiver turns system-dialog close broadcasts into keys sent through a shared
 * registry, and each layout subscribes while its window is visible. When the window becomes GONE,
 * the recorded key, or an auto-click entry if none was recorded, is logged with the placement and
 * ad id, and the key is reset.
 */
package com.melnovio.theme.personalized.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

class TouchKeyLayout extends RelativeLayout {
    private static final String TAG = TouchKeyLayout.class.getSimpleName();
    private String placement;

    private String adId;


    /**
     * Shared by all instances; the static receiver dispatches into it, and each layout adds its
     * own listener.
     */
    private static EventDispatcher3 touchKeyRegistry = new EventDispatcher3();
    private static HomeKeyReceiver homeKeyReceiver = new HomeKeyReceiver();
    private boolean registered;
    private String touchKey = "";
    private EventCallback touchKeyListener = new EventCallback() {
        @Override
        public final void onEvent(String key) {
            // Empty keys are ignored, so a dispatch cannot wipe a key that was already recorded.
            if (!TextUtils.isEmpty(key)) {
                TouchKeyLayout.this.touchKey = key;
                Logger.debug(TouchKeyLayout.TAG, "Touch Key: " + TouchKeyLayout.this.touchKey);
            }

        }
    };

    private TouchKeyLayout(Context context, AdConfig config, char dummy) {
        super(context, null, 0);
        // With a null config, the ad id and placement stay null and are logged that way.
        if (config != null) {
            this.adId = config.buildIdKey();
            this.placement = config.placement.name;
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.GONE) {
            // Logging happens only when the window has also lost focus, or when the app itself
            // caused the leave.
            if (!this.hasWindowFocus() || "NOTIFICATION_ACTIVITY_LEAVE_BY_APP".equals(touchKey)) {
                Logger.debug(TAG, "onWindowVisibilityGoneAndNoFocus");
                PowerManager powerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
                boolean isScreenOn = false;
                try {
                    isScreenOn = powerManager.isScreenOn();
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
                // Screen off overrides any earlier key, and a failure reading the screen state
                // counts as off.
                if (!isScreenOn) {
                    touchKey = "NOTIFICATION_TOUCH_KEY_SCREEN_OFF";
                }
                switch (touchKey) {
                    case "NOTIFICATION_ACTIVITY_LEAVE_BY_APP":
                    case "NOTIFICATION_TOUCH_KEY_HOME":
                    case "NOTIFICATION_TOUCH_KEY_RECENT":
                    case "NOTIFICATION_TOUCH_KEY_SCREEN_OFF":
                    case "NOTIFICATION_TOUCH_KEY_VIEW":

                        Logger.debug(TAG, "Touch Key: " + touchKey + " _ " + placement + " _ " + adId);
                        break;
                    // An empty key lands here, so a disappearance with no recorded action is
                    // logged as an auto click.
                    default:
                        Logger.debug(TAG, "AcbExpressAd_AutoClick: " + placement + "_" + adId);
                        break;
                }
                touchKey = "";
            }
            // Every GONE transition unsubscribes, whatever the focus state, and the next VISIBLE
            // subscribes again.
            unregisterListener();
        } else if (visibility == View.VISIBLE && !this.registered) {
            // The registered flag keeps repeated VISIBLE transitions from adding the listener
            // twice.
            touchKeyRegistry.addListener("NOTIFICATION_TOUCH_KEY_HOME", touchKeyListener);
            touchKeyRegistry.addListener("NOTIFICATION_TOUCH_KEY_RECENT", touchKeyListener);
            touchKeyRegistry.addListener("NOTIFICATION_ACTIVITY_LEAVE_BY_APP", touchKeyListener);
            registered = true;
        }

    }

    /**
     * Delegates through the byte and char overloads to the constructor that reads the config.
     */
    public TouchKeyLayout(Context context, AdConfig config) {
        this(context, config, (byte) 0);
    }

    private TouchKeyLayout(Context context, AdConfig config, byte dummy) {
        this(context, config, '\00');
    }

    private void unregisterListener() {
        if (registered) {
            touchKeyRegistry.removeListener(touchKeyListener);
            registered = false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial press is recorded; moves and the release leave the key as it is.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchKey = "NOTIFICATION_TOUCH_KEY_VIEW";
            Logger.debug(TAG, "Touch Key: " + touchKey);
        }
        return super.dispatchTouchEvent(ev);
    }

    static {
        // Registered once per process when the class loads, against the application context; a
        // registration failure is swallowed, and home and recent keys then go unreported.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        try {
            AppContext.getContext().registerReceiver(homeKeyReceiver, intentFilter);
        } catch (Throwable e) {

        }
    }

    public static final class HomeKeyReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                // The reason extra tells the home key from the recent apps key; other reasons and
                // a missing extra are ignored.
                String reason = intent.getStringExtra("reason");
                if (reason != null) {
                    if ("homekey".equals(reason)) {
                        touchKeyRegistry.dispatchOnMainThread("NOTIFICATION_TOUCH_KEY_HOME");
                    } else if ("recentapps".equals(reason)) {
                        touchKeyRegistry.dispatchOnMainThread("NOTIFICATION_TOUCH_KEY_RECENT");
                    }
                }
            }
        }
    }
}
