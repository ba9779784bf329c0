/*
 * Quick-settings toggle that switches the ringer between normal and a silenced mode, picking
 * vibrate over silent when the phone would vibrate while ringing. The silenced flag mirrors the
 * ringer mode. A receiver registered while the view is attached refreshes the flag and icon when
 * the mode changes elsewhere, and a long press opens the system sound settings.
 */
package com.melnovio.theme.personalized.home.desktop.quicksettings;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;

import com.melnovio.theme.personalized.home.ActivityLauncher;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.AppIconLoader;
import com.melnovio.theme.personalized.home.IntentHandler;
import com.melnovio.theme.personalized.home.QuickSettingsItemView;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.ReceiverRegistry;

public class SilenceSettingsItemView extends QuickSettingsItemView {
    private AudioManager audioManager;
    /**
     * True for any ringer mode other than normal, so vibrate counts as silenced.
     */
    private boolean silenced;
    private RingerModeReceiver ringerReceiver;

    public SilenceSettingsItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        setTitle(R.string.a8s);
        updateIcon(false);
    }

    private void updateIcon(boolean changeState) {
        boolean lastSilenced = silenced;
        silenced = audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;

        // On a click the icon shows the flipped previous state rather than the mode just read, so
        // the result doesn't depend on the new ringer mode being readable yet.
        if (changeState) {
            silenced = !lastSilenced;
        }
        setIcon(silenced ? R.drawable.sw : R.drawable.sx);
    }

    @Override
    public void onClick(View v) {
        Analytics.logEvent("QuickSettings_Toggle_Clicked", new String[]{"type", "Silence"});

        // From normal the ringer goes to vibrate if vibration is on, otherwise to silent; from
        // vibrate or silent it goes back to normal.
        if (!silenced) {
            if (getVibrationStatus()) {
                AppIconLoader.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
            } else {
                AppIconLoader.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            }
        } else {
            AppIconLoader.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        }

        updateIcon(true);
    }

    private boolean getVibrationStatus() {
        boolean isVibrate = true;
        // Vibrate mode counts as vibrating and silent as not; in normal mode the answer is the
        // VIBRATE_WHEN_RINGING setting, where a missing value reads as 0, meaning off.
        int ringerMode = audioManager.getRingerMode();
        if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
            isVibrate = true;
        } else if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
            isVibrate = false;
        } else {
            int vibrateType = android.provider.Settings.System.getInt(getContext().getApplicationContext().getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, 0);
            if (vibrateType == 1) {
                isVibrate = true;
            } else {
                isVibrate = false;
            }
        }
        return isVibrate;
    }

    @Override
    public boolean onLongClick(View v) {
        ActivityLauncher.launchAction(getContext(), Settings.ACTION_SOUND_SETTINGS, false);
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The icon is refreshed on attach because the mode may have changed while the view was
        // detached.
        updateIcon(false);

        // A fresh receiver is made on each attach; detach unregisters it and nulls the field, so a
        // second detach does nothing.
        ringerReceiver = new RingerModeReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);

        ReceiverRegistry.register(getContext(), ringerReceiver, filter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (ringerReceiver != null) {
            ReceiverRegistry.unregister(getContext(), ringerReceiver);
            ringerReceiver = null;
        }
    }

    final class RingerModeReceiver implements IntentHandler {
        private RingerModeReceiver() {
        }

        @Override
        public final void handleIntent(Context context, Intent intent) {
            if (AudioManager.RINGER_MODE_CHANGED_ACTION.equals(intent.getAction())) {
                updateIcon(false);
            }
        }
    }
}
