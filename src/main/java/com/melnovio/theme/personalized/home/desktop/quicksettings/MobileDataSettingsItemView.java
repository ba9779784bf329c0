/*
 * Shows the mobile data state read through DisplayUtils and tries to toggle it on tap. While the
 * view is attached, it listens on the event bus for the data-change event. When that event
 * arrives, it refreshes its icon and logs the new state. If setting the state directly fails, the
 * tap falls back to opening the mobile network settings screen. A long press always opens that
 * screen.
 */
package com.melnovio.theme.personalized.home.desktop.quicksettings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.EventBus;
import com.melnovio.theme.personalized.home.EventListener;
import com.melnovio.theme.personalized.home.Event;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.QuickSettingsItemView;
import com.melnovio.theme.personalized.home.DisplayUtils;
import com.melnovio.theme.personalized.home.ActivityLauncher;

public class MobileDataSettingsItemView extends QuickSettingsItemView implements EventListener {
    private boolean enabled;

    public MobileDataSettingsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTitle(R.string.a8q);
        updateState();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.register("notification.mobile.data.change", this);
        updateState();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.unregister(this);
    }

    private void updateState() {
        enabled = DisplayUtils.isMobileDataEnabled(getContext());
        if (enabled) {
            setIcon(R.drawable.st);
        } else {
            setIcon(R.drawable.su);
        }
    }

    @Override
    public void onClick(View v) {
        // Computed from the cached flag, which is only as fresh as the last updateState call.
        boolean state = !enabled;
        Analytics.logEvent("QuickSettings_Toggle_Clicked",
                new String[]{"type", "MobileData"});
        // A false result opens the network settings screen instead. onClick never calls
        // updateState, so the icon changes only when the change event arrives or the view is
        // reattached.
        if (!DisplayUtils.setMobileDataEnabled(getContext(), state)) {
            ActivityLauncher.launchMobileNetworkSettings(getContext());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        ActivityLauncher.launchMobileNetworkSettings(getContext());
        return true;
    }

    @Override
    public final void onEvent(String eventName, Event event) {
        updateState();
        // analytics
        Analytics.logEvent("Launcher_Action_MobileNetwork",
                new String[]{enabled ? "On" : "Off"});
    }
}
