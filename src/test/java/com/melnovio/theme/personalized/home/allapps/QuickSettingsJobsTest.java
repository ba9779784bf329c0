package com.melnovio.theme.personalized.home.allapps;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.provider.Settings;

import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.desktop.quicksettings.AirplaneModeSettingsItemView;
import com.melnovio.theme.personalized.home.desktop.quicksettings.AutoBrightnessSettingsItemView;
import com.melnovio.theme.personalized.home.desktop.quicksettings.AutoRotateSettingsItemView;
import com.melnovio.theme.personalized.home.desktop.quicksettings.BluetoothSettingsItemView;
import com.melnovio.theme.personalized.home.desktop.quicksettings.FlashlightSettingsItemView;
import com.melnovio.theme.personalized.home.desktop.quicksettings.MobileDataSettingsItemView;
import com.melnovio.theme.personalized.home.desktop.quicksettings.VibrationSettingsItemView;
import android.media.AudioManager;

import android.app.Activity;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWifiInfo;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.desktop.quicksettings.WifiSettingsItemView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowSensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Quick-settings tiles: a tap switches the system state the tile shows, a long press opens the
 * system page the tile names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QuickSettingsJobsTest.App.class)
public class QuickSettingsJobsTest {

    /** The application as LauncherApplication sets it up: AppContext reading config-r.ya. */
    public static class App extends AppContext {
        @Override
        protected String getConfigFileName() {
            return "config-r.ya";
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void bluetoothTileSwitchesTheAdapterAndLongPressOpensItsSettings() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.disable();
        BluetoothSettingsItemView tile = new BluetoothSettingsItemView(context, null);
        tile.performClick();
        assertTrue(adapter.isEnabled());
        tile.performClick();
        assertFalse(adapter.isEnabled());

        tile.performLongClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, opened.getAction());
    }

    @Test
    public void autoRotateTileFlipsTheSystemSetting() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_SETTINGS);
        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        new AutoRotateSettingsItemView(context, null).performClick();
        assertEquals(1, Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));
    }

    @Test
    public void autoBrightnessTileSwitchesToTheLightSensor() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_SETTINGS);
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        // The tile sets the brightness of the window it is in.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new AutoBrightnessSettingsItemView(host, null).performClick();
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Settings.System.getInt(
                context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
    }

    @Test
    public void airplaneTileOpensTheSystemPage() {
        new AirplaneModeSettingsItemView(context, null).performClick();
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void mobileDataTileOpensTheNetworkPage() {
        // Apps can't switch mobile data: the tap leads to the system page.
        new MobileDataSettingsItemView(context, null).performClick();
        assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void vibrateTileSwitchesRingVibrationOrTheSilentRinger() throws Exception {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        Settings.System.putInt(context.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, 0);
        VibrationSettingsItemView tile = new VibrationSettingsItemView(context, null);
        tile.performClick();
        assertEquals(1, Settings.System.getInt(context.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING));
        tile.performClick();
        assertEquals(0, Settings.System.getInt(context.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING));

        // A silenced ringer goes to vibrate and back.
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        tile = new VibrationSettingsItemView(context, null);
        tile.performClick();
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        tile.performClick();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
    }

    @Test
    public void flashlightTileSwitchesTheTorch() {
        CameraManager cameras = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameras).addCamera("0", characteristics);
        FlashlightSettingsItemView tile = new FlashlightSettingsItemView(context, null);
        tile.performClick();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        tile.performClick();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }

    @Test
    public void wifiTileSwitchesWifiAndNamesTheConnectedNetwork() {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        WifiSettingsItemView tile = new WifiSettingsItemView(context, null);
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(tile);
        TextView title = (TextView) tile.getChildAt(1);

        tile.performClick();
        assertTrue(wifi.isWifiEnabled());
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(info).setNetworkId(3);
        shadowOf(wifi).setConnectionInfo(info);
        context.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(title.getText().toString().contains("HomeNet"));

        tile.performClick();
        assertFalse(wifi.isWifiEnabled());
        assertEquals(context.getString(R.string.a8u), title.getText().toString());
    }
}
