/*
 * Quick-settings toggle for vibration. In normal ringer mode it flips the VIBRATE_WHEN_RINGING
 * system setting and the ringer vibrate setting; in vibrate or silent mode it switches the ringer
 * between those two modes instead. vibrateOn mirrors getVibrationStatus, and the icon is refreshed
 * only after a change reported as successful.
 */
package com.melnovio.theme.personalized.home.desktop.quicksettings;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;

import com.melnovio.theme.personalized.home.ActivityLauncher;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.AppIconLoader;
import com.melnovio.theme.personalized.home.ErrorLogger;
import com.melnovio.theme.personalized.home.QuickSettingsItemView;
import com.melnovio.theme.personalized.home.R;

public class VibrationSettingsItemView extends QuickSettingsItemView {
    private AudioManager audioManager;
    private boolean vibrateOn;

    public VibrationSettingsItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        setTitle(R.string.a8t);
        refreshIcon();
    }

    private void refreshIcon() {
        vibrateOn = getVibrationStatus();
        setIcon(vibrateOn ? R.drawable.t1 : R.drawable.t2);
    }

    @Override
    public void onClick(View v) {
        Analytics.logEvent("QuickSettings_Toggle_Clicked", new String[]{"type", "Vibration"});

        boolean success = false;
        // To turn vibration off in normal mode, vibrate-when-ringing is cleared if settings may be
        // written; a silenced ringer moves to silent instead.
        if (vibrateOn) {
            if (!getSilenceStatus()) {
                if (!hasWritePermission()) {
                    success = false;
                } else {
                    success = true;
                    putSystemSetting(Settings.System.VIBRATE_WHEN_RINGING, 0);
                }

                // The ringer vibrate setting is applied whether or not the system settings write
                // was allowed.
                audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
            } else {
                AppIconLoader.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                success = true;
            }
        } else {
            // Turning vibration on first gives a 60 ms buzz as feedback, before any setting
            // changes.
            Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(60);
            }

            if (!getSilenceStatus()) {
                if (!hasWritePermission()) {
                    success = false;
                } else {
                    success = true;
                    putSystemSetting(Settings.System.VIBRATE_WHEN_RINGING, 1);
                }

                audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);
            } else {
                AppIconLoader.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                success = true;
            }
        }
        // Without write permission success stays false and the icon keeps its old state, since the
        // permission screen was opened instead.
        if (success) {
            refreshIcon();
        }
    }

    private boolean getVibrationStatus() {
        boolean isVibrate = true;
        int ringerMode = audioManager.getRingerMode();
        if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
            isVibrate = true;
        } else if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
            isVibrate = false;
        } else {
            // In normal mode the result comes from VIBRATE_WHEN_RINGING with a default of 0, so an
            // unset value means off.
            int vibrateType = android.provider.Settings.System.getInt(getContext().getApplicationContext().getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, 0);
            if (vibrateType == 1) {
                isVibrate = true;
            } else {
                isVibrate = false;
            }
        }
        return isVibrate;
    }

    private boolean getSilenceStatus() {
        // Vibrate and silent both count as silenced.
        return audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
    }

    private void putSystemSetting(String key, int value) {
        ContentResolver contentResolver = getContext().getContentResolver();
        try {
            android.provider.Settings.System.putInt(contentResolver, key, value);
        } catch (SecurityException e) {
            ErrorLogger.log(e);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean hasWritePermission() {
        boolean enabled = true;
        // Below API 23 there is no runtime grant to check, so this returns true; from 23 on,
        // without the grant, it opens the grant screen and returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(getContext())) {
            ActivityLauncher.launchAction(getContext(), Settings.ACTION_MANAGE_WRITE_SETTINGS, true);
            enabled = false;
        }
        return enabled;
    }

    @Override
    public boolean onLongClick(View v) {
        ActivityLauncher.launchAction(getContext(), Settings.ACTION_SOUND_SETTINGS, false);
        return true;
    }
}
