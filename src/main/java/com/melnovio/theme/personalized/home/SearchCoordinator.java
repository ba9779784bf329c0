/*
 * Detects shakes in accelerometer readings and calls listener.onShake. Readings closer than 100 ms
 * apart are dropped. A spike is a fast change in the summed axes, and a gap of more than 500 ms
 * since the last spike restarts the count. The third spike fires the listener, at most once per
 * second.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public final class SearchCoordinator implements SensorEventListener {
    public Context context;
    public SensorManager sensorManager;
    public Sensor accelerometer;
    private long lastSampleTime;
    ShakeListener listener;
    private long lastTriggerTime;
    private long lastSpikeTime;
    private float lastX = -1.0f;
    private float lastY = -1.0f;
    private float lastZ = -1.0f;
    private int spikeCount = 0;

    public interface ShakeListener {
        void onShake();
    }

    public SearchCoordinator(Context context) {
        this.context = context;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // Type 1 is Sensor.TYPE_ACCELEROMETER.
        if (event.sensor.getType() == 1) {
            long now = System.currentTimeMillis();
            if (now - lastSpikeTime > 500) {
                spikeCount = 0;
            }
            // Example: a summed change of 20 over 125 ms gives 20/125×10000 = 1600, above 1400, so
            // it counts as a spike; at a 100 ms gap the change must exceed 14.
            if (now - lastSampleTime > 100) {
                float[] values = event.values;
                // Three acceleration spikes close together count as a shake
                if ((Math.abs(values[0] + values[1] + values[2] - lastX - lastY - lastZ) / ((float) (now - lastSampleTime))) * 10000.0f > 1400.0f) {
                    // The count keeps rising while the one-second cooldown blocks a trigger, so
                    // the first spike after the cooldown fires at once if the 500 ms chain holds.
                    if (++spikeCount >= 3 && now - lastTriggerTime > 1000) {
                        lastTriggerTime = now;
                        spikeCount = 0;
                        if (listener != null) {
                            listener.onShake();
                        }
                    }
                    lastSpikeTime = now;
                }
                // Only accepted samples become the baseline; dropped ones leave the previous
                // values.
                lastSampleTime = now;
                lastX = values[0];
                lastY = values[1];
                lastZ = values[2];
            }
        }
    }
}
