/*
 * Shows and toggles the torch through the shared FlashlightController instance. The icon follows
 * the controller's isOn field, read in the constructor, after each tap, and whenever the
 * controller notifies the listener registered while the view is attached. Turning on opens the
 * camera before enabling the torch, and turning off disables the torch before releasing the
 * camera. A long press acts as a tap.
 */
package com.melnovio.theme.personalized.home.desktop.quicksettings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.FlashlightController;
import com.melnovio.theme.personalized.home.FlashlightListener;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.QuickSettingsItemView;

public class FlashlightSettingsItemView extends QuickSettingsItemView {

    private FlashlightListener listener = new FlashlightListener() {
        @Override
        public final void onFlashlightChanged() {
            updateState();
        }
    };

    /**
     * Cached copy of the controller's isOn flag; onClick asks for its opposite.
     */
    private boolean enabled;

    public FlashlightSettingsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setTitle(R.string.a8p);
        updateState();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attach registers the listener but does not call updateState, so the icon keeps its last
        // state until a tap or a controller notification.
        FlashlightController.getInstance().addListener(listener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        FlashlightController.getInstance().removeListener(listener);
    }

    public final void updateState() {
        enabled = FlashlightController.getInstance().isOn;
        if (enabled) {
            setIcon(R.drawable.sq);
        } else {
            setIcon(R.drawable.sr);
        }
    }

    @Override
    public void onClick(View v) {
        final boolean state = !enabled;
        Analytics.logEvent("QuickSettings_Toggle_Clicked",
                new String[]{"type", "Flashlight"});
        setFlashlight(state);
        updateState();
    }

    private void setFlashlight(boolean isEnable) {
        FlashlightController flashlightController = FlashlightController.getInstance();
        // The enable path opens the camera and then the torch, and the disable path reverses that
        // order, so each camera open is paired with a release around the torch calls.
        if (isEnable) {
            flashlightController.openCamera();
            flashlightController.enableTorch();
        } else {
            flashlightController.disableTorch();
            flashlightController.releaseCamera();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Reuses onClick, so a long press also logs a click event and toggles.
        onClick(this);
        return true;
    }
}
