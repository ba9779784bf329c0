/*
 * Shows whether airplane mode is on by choosing between two icons, and opens the system
 * airplane-mode settings screen on tap or long press instead of switching the mode itself. The
 * state is read from the settings provider in the constructor and again on attach. While the view
 * is attached, a receiver for the airplane-mode-changed broadcast re-reads it and logs the new
 * value. The receiver is created on attach and dropped on detach, so broadcast updates arrive only
 * while the view is in a window.
 */
package com.melnovio.theme.personalized.home.desktop.quicksettings;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;

import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.QuickSettingsItemView;
import com.melnovio.theme.personalized.home.ReceiverRegistry;
import com.melnovio.theme.personalized.home.IntentHandler;
import com.melnovio.theme.personalized.home.ActivityLauncher;

public class AirplaneModeSettingsItemView extends QuickSettingsItemView {
    /**
     * Result of the last updateState call; the receiver reads it right after refreshing to log
     * "On" or "Off".
     */
    private boolean airplaneModeOn;
    private AirplaneModeReceiver receiver;

    public AirplaneModeSettingsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setTitle(R.string.a8m);
        updateState();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateState();

        receiver = new AirplaneModeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        ReceiverRegistry.register(getContext(), receiver, filter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The receiver is nulled after unregistering, so this guard skips unregistering when no
        // receiver is currently held.
        if (receiver != null) {
            ReceiverRegistry.unregister(getContext(), receiver);
            receiver = null;
        }
    }

    private void updateState() {
        // Reads the key with a default of 0, so a missing value shows as off; only the value 1
        // counts as on.
        airplaneModeOn = Settings.System.getInt(getContext().getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) == 1;

        if (airplaneModeOn) {
            setIcon(R.drawable.sf);
        } else {
            setIcon(R.drawable.sg);
        }
    }

    @Override
    public void onClick(View v) {
        // A tap only logs and opens the settings screen; the mode is never written here, so the
        // icon changes only through the broadcast.
        Analytics.logEvent("QuickSettings_Toggle_Clicked",
                new String[]{"type", "AirplaneMode"});
        ActivityLauncher.launch(getContext(), Settings.ACTION_AIRPLANE_MODE_SETTINGS, false);
    }

    @Override
    public boolean onLongClick(View v) {
        ActivityLauncher.launch(getContext(), Settings.ACTION_AIRPLANE_MODE_SETTINGS, false);
        return true;
    }

    final class AirplaneModeReceiver implements IntentHandler {
        @Override
        public final void handleIntent(Context context, Intent intent) {
            // The filter lists only this action, and this check still drops any other intent
            // handed to the receiver.
            if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(intent.getAction())) {
                updateState();
                // analytics
                Analytics.logEvent("Launcher_Action_AirPlaneMode",
                        new String[]{airplaneModeOn ? "On" : "Off"});
            }
        }
    }
}
