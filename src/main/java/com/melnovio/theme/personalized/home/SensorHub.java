package com.melnovio.theme.personalized.home;

/**
 * The device's tilt, handed to listeners as angles in degrees.
 */
public final class SensorHub {

    public interface SensorListener {
        void setGravityX(float degrees);

        void setGravityY(float degrees);

        void reset();
    }

    private SensorHub() {
    }
}
