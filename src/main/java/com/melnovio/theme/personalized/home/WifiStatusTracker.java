package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.animation.LinearInterpolator;

/**
 * The Wi-Fi tile's state: enabled, connected (with its SSID, cached for the next show) or
 * searching, when the scan animation steps the signal icon through its levels. Wi-Fi broadcasts
 * reach it through the EventBus key "wifi_state_changed".
 */
public final class WifiStatusTracker implements EventListener {

    public interface Listener {
        void onWifiDisabled();

        void onWifiConnected(String ssid);

        void onWifiUnknown();

        void onSignalLevelChanged(int level);
    }

    static final String EVENT_WIFI_STATE = "wifi_state_changed";
    private static boolean receiverRegistered;
    private static String cachedSsid;

    public Listener listener;
    public final ValueAnimator scanAnimator;
    private final WifiManager wifiManager;

    public WifiStatusTracker(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        scanAnimator = ValueAnimator.ofInt(0, 4);
        scanAnimator.setDuration(2000);
        scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scanAnimator.setInterpolator(new LinearInterpolator());
        scanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (listener != null) {
                    listener.onSignalLevelChanged(Math.min(3, (Integer) animation.getAnimatedValue()));
                }
            }
        });
        registerReceiver(context.getApplicationContext());
        EventBus.register(EVENT_WIFI_STATE, this);
    }

    /** One receiver for the app turns the system's Wi-Fi broadcasts into the EventBus key. */
    private static synchronized void registerReceiver(Context context) {
        if (receiverRegistered) {
            return;
        }
        receiverRegistered = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                EventBus.post(EVENT_WIFI_STATE);
            }
        }, filter);
    }

    public boolean hasCachedState() {
        return cachedSsid != null && isWifiEnabled();
    }

    public String getCachedSsid() {
        return cachedSsid;
    }

    public boolean isWifiEnabled() {
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    public void setWifiEnabled(boolean enabled) {
        if (wifiManager != null) {
            wifiManager.setWifiEnabled(enabled);
        }
        // The tile follows at once; the broadcast that comes after updates it again.
        onEvent(EVENT_WIFI_STATE, null);
    }

    @Override
    public void onEvent(String key, Event event) {
        if (!isWifiEnabled()) {
            cachedSsid = null;
            scanAnimator.cancel();
            if (listener != null) {
                listener.onWifiDisabled();
            }
            return;
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info != null && info.getSupplicantState() != null && info.getNetworkId() != -1) {
            cachedSsid = info.getSSID();
            scanAnimator.cancel();
            if (listener != null) {
                listener.onWifiConnected(cachedSsid);
            }
        } else {
            cachedSsid = null;
            if (listener != null && !scanAnimator.isRunning()) {
                scanAnimator.start();
            }
        }
    }
}
