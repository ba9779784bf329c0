/*
 * Turns X and Y tilt angles in degrees into gravity components kept in a shared array, setting a
 * volatile dirty flag on each update that reset clears along with both components.
 */
package com.melnovio.theme.personalized.home;

public final class GravitySensorListener implements SensorHub.SensorListener {
    
    public final float[] gravity = {0, 0, 0};
    public volatile boolean dirty = false;

    @Override
    public final void setGravityY(float val) {
        dirty = true;
        gravity[1] = gravityFromAngle(val);
    }

    @Override
    public final void setGravityX(float val) {
        dirty = true;
        gravity[0] = gravityFromAngle(val);
    }

    @Override
    public final void reset() {
        gravity[0] = 0;
        gravity[1] = 0;
        dirty = false;
    }

    private static float gravityFromAngle(float degrees) {
        // For example, 30 degrees gives 9.8 * sin(pi / 6) = 4.9.
        return (float) (9.8f * Math.sin(Math.PI * degrees / 180.0));
    }
}
