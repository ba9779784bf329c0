/*
 * Shows and toggles whether screen brightness is set automatically from the light sensor. The
 * state comes from the system brightness-mode setting, read in the constructor, on attach, and
 * after each tap. While the view is attached, a content observer on that setting's URI also
 * re-reads it. A tap first needs permission to write system settings on Android M and later, then
 * flips the mode only if the device has a light sensor. Writing the mode also sets the hosting
 * Activity window's brightness override. A long press opens the display settings screen.
 */
package com.melnovio.theme.personalized.home.desktop.quicksettings;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.ErrorLogger;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.QuickSettingsItemView;
import com.melnovio.theme.personalized.home.ActivityLauncher;
import com.melnovio.theme.personalized.home.ToastUtils;

public class AutoBrightnessSettingsItemView extends QuickSettingsItemView {
    /**
     * Mode cached by updateState; onClick flips relative to this value, so it has to be current
     * when a tap arrives.
     */
    private boolean brightnessAuto;
    /**
     * The Handler is bound to the looper of the thread that builds the view, so onChange runs
     * there. Only a change reported for the brightness-mode URI causes a refresh, and a null URI
     * is ignored.
     */
    private ContentObserver observer = new ContentObserver(new Handler()) {
        @Override
        public final void onChange(boolean selfChange, Uri uri) {
            if (uri != null && uri.equals(Settings.System.getUriFor("screen_brightness_mode"))) {
                updateState();
            }
        }
    };

    public AutoBrightnessSettingsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setTitle(R.string.a8n);
        updateState();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateState();
        getContext().getContentResolver().registerContentObserver(
                Settings.System.getUriFor("screen_brightness_mode"), false, observer);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().getContentResolver().unregisterContentObserver(observer);
    }

    private void updateState() {
        brightnessAuto = getBrightnessMode() == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;

        if (brightnessAuto) {
            setIcon(R.drawable.sh);
        } else {
            setIcon(R.drawable.si);
        }
    }

    @Override
    public void onClick(View v) {
        Analytics.logEvent("QuickSettings_Toggle_Clicked",
                new String[]{"type", "AutoBrightness"});
        boolean settingsGranted = true;
        // From Android M, writing system settings needs a user grant. Without it the grant screen
        // opens and this tap changes nothing, so the user has to tap again after granting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(getContext())) {
                settingsGranted = true;
            } else {
                ActivityLauncher.launch(getContext(), Settings.ACTION_MANAGE_WRITE_SETTINGS, true);
                settingsGranted = false;
            }
        } else {
            settingsGranted = true;
        }
        if (settingsGranted) {
            SensorManager sensorManager = (SensorManager)
                    getContext().getSystemService(Context.SENSOR_SERVICE);
            // Without a light sensor, automatic mode is never set; a toast is shown instead and
            // the current mode is left as it is.
            if (sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) != null) {
                if (!brightnessAuto) {
                    setBrightnessMode(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                } else {
                    setBrightnessMode(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                }
            } else {
                ToastUtils.showToast(R.string.a8l, Toast.LENGTH_SHORT);
            }
        }
        // Reading the mode back makes the icon show what is actually stored; if the write failed,
        // the icon stays the same.
        updateState();
    }

    private int getBrightnessMode() {
        // Defaults to manual, so an unreadable setting shows the tile as off.
        int brightnessMode = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
        try {
            brightnessMode = Settings.System.getInt(getContext().getApplicationContext().
                    getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
        return brightnessMode;
    }

    private void setBrightnessMode(int brightnessMode) {
        ContentResolver cResolver = getContext().getContentResolver();
        try {
            Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, brightnessMode);
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
        // Casts the context to Activity, so this requires the view to be inflated with an Activity
        // context.
        WindowManager.LayoutParams lp = ((Activity) getContext()).getWindow().getAttributes();
        // Automatic mode clears the window override so the system value applies. Manual mode pins
        // the window to the current system brightness as a 0 to 1 fraction.
        if (brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            // For example, a system brightness of 128 gives 50 from getBrightness, and 50 / 100
            // sets 0.5.
            lp.screenBrightness = getBrightness() / (float) 100;
        }
        ((Activity) getContext()).getWindow().setAttributes(lp);
    }

    private int getBrightness() {
        int brightness = 0;
        try {
            brightness = Settings.System.getInt(getContext().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
        // Scales the 0 to 255 setting to a truncated percentage: 128 × (100 / 255) ≈ 50.196, which
        // becomes 50. A read failure leaves 0.
        return (int) (brightness * (100 / (float) 255));
    }

    @Override
    public boolean onLongClick(View v) {
        ActivityLauncher.launch(getContext(), Settings.ACTION_DISPLAY_SETTINGS, false);
        return true;
    }
}
