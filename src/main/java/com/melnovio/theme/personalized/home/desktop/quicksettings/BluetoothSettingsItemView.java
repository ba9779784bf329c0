/*
 * Shows and toggles Bluetooth through the default adapter, which is fetched once in the
 * constructor. The icon is refreshed from the adapter state in the constructor, on attach, and
 * after a tap. While the view is attached, a receiver for adapter state-change broadcasts also
 * refreshes it. A tap asks the adapter to enable or disable based on the cached state, and a long
 * press opens the Bluetooth settings screen.
 */
package com.melnovio.theme.personalized.home.desktop.quicksettings;

import android.bluetooth.BluetoothAdapter;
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

public class BluetoothSettingsItemView extends QuickSettingsItemView {
    /**
     * Null when the device has no Bluetooth adapter; getBluetoothState then returns -1, which
     * shows as off, and taps do nothing.
     */
    private BluetoothAdapter adapter;
    private boolean enabled;
    private BluetoothStateReceiver receiver;

    public BluetoothSettingsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        adapter = BluetoothAdapter.getDefaultAdapter();

        setTitle(R.string.a8o);
        updateState();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateState();

        receiver = new BluetoothStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        ReceiverRegistry.register(getContext(), receiver, filter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The receiver is nulled after unregistering, so this guard skips unregistering when none
        // is held.
        if (receiver != null) {
            ReceiverRegistry.unregister(getContext(), receiver);
            receiver = null;
        }
    }

    public final void updateState() {
        // Turning on counts as enabled, so a tap during switch-on asks to disable; turning off and
        // -1 count as disabled. The adapter state is queried up to twice here.
        enabled = getBluetoothState() == BluetoothAdapter.STATE_ON ||
                getBluetoothState() == BluetoothAdapter.STATE_TURNING_ON;

        if (enabled) {
            setIcon(R.drawable.sl);
        } else {
            setIcon(R.drawable.sm);
        }
    }

    @Override
    public void onClick(View v) {
        Analytics.logEvent("QuickSettings_Toggle_Clicked",
                new String[]{"type", "Bluetooth"});
        // enable and disable start the switch and return, so the refresh right after may show a
        // turning state; the final state arrives through the receiver.
        setBluetoothStatus(!enabled);
        updateState();
    }

    private int getBluetoothState() {
        return adapter != null ? adapter.getState() : -1;
    }

    private void setBluetoothStatus(boolean status) {
        if (adapter != null) {
            if (status) {
                adapter.enable();
            } else {
                adapter.disable();
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        ActivityLauncher.launch(getContext(), Settings.ACTION_BLUETOOTH_SETTINGS, false);
        return true;
    }

    final class BluetoothStateReceiver implements IntentHandler {
        @Override
        public final void handleIntent(Context context, Intent intent) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                updateState();
            }
        }
    }
}
