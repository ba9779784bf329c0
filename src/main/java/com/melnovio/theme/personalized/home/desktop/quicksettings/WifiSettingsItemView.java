/*
 * Quick-settings toggle for Wi-Fi whose icon and title follow a WifiStatusTracker through its
 * Listener callbacks. The view is the tracker's listener only while attached. A click asks the
 * tracker to flip Wi-Fi to the opposite of its current state, and a long press opens the system
 * Wi-Fi settings.
 */
package com.melnovio.theme.personalized.home.desktop.quicksettings;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.melnovio.theme.personalized.home.ActivityLauncher;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.EventBus;
import com.melnovio.theme.personalized.home.QuickSettingsItemView;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.WifiStatusTracker;

public class WifiSettingsItemView extends QuickSettingsItemView implements WifiStatusTracker.Listener {
    private WifiStatusTracker wifiHelper;

    public WifiSettingsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wifiHelper = new WifiStatusTracker(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        WifiStatusTracker tracker = wifiHelper;
        tracker.listener = this;
        // On attach a cached state is shown at once; with Wi-Fi off the unknown state is shown;
        // otherwise the tracker's scan animator is started unless it is already running.
        if (tracker.hasCachedState()) {
            onWifiConnected(tracker.getCachedSsid());
        } else if (!tracker.isWifiEnabled()) {
            onWifiUnknown();
        } else if (!tracker.scanAnimator.isRunning()) {
            tracker.scanAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        WifiStatusTracker tracker = wifiHelper;
        // Detaching unregisters the tracker from EventBus and clears the listener, so callbacks
        // stop reaching this view.
        EventBus.unregister(tracker);
        tracker.listener = null;
    }

    @Override
    public void onClick(View view) {
        Analytics.logEvent("QuickSettings_Toggle_Clicked", new String[]{"type", "WiFi"});

        boolean enabled = !wifiHelper.isWifiEnabled();
        wifiHelper.setWifiEnabled(enabled);
    }

    @Override
    public final void onWifiDisabled() {
        setIcon(R.drawable.t9);
        setTitle(R.string.a8u);
    }

    @Override
    public final void onWifiConnected(String ssid) {
        setIcon(R.drawable.t8);
        // An empty network name, or one containing "unknown", shows a generic title instead of the
        // name.
        if (TextUtils.isEmpty(ssid) || ssid.contains("unknown")) {
            setTitle(R.string.a18);
        } else {
            setTitle(ssid);
        }
    }

    @Override
    public final void onWifiUnknown() {
        setIcon(R.drawable.t_);
        setTitle(R.string.a8u);
    }

    @Override
    public final void onSignalLevelChanged(int level) {
        // Levels 0 to 3 each pick an icon; any other level keeps the current icon but still resets
        // the title.
        switch (level) {
            case 0:
                setIcon(R.drawable.t5);
                break;
            case 1:
                setIcon(R.drawable.t6);
                break;
            case 2:
                setIcon(R.drawable.t7);
                break;
            case 3:
                setIcon(R.drawable.t8);
                break;
        }
        setTitle(R.string.a8u);
    }

    @Override
    public boolean onLongClick(View v) {
        ActivityLauncher.launchAction(getContext(), android.provider.Settings.ACTION_WIFI_SETTINGS, false);
        return true;
    }
}
