/*
 * Measures a transfer rate as change in value per uptime millisecond. start fixes a baseline and a
 * start time, sample computes a rate between successive snapshots at most about once per
 * minInterval, and stop replaces it with the average since start. sample only measures once an
 * earlier sample has set startTime; stop and reset clear it, so the next sample just opens a new
 * window.
 */
package com.melnovio.theme.personalized.home;

import android.os.SystemClock;

public final class TransferRateMeter implements SpeedTracking.Recorder, SpeedTracking.Reader {

    private long baseline;
    private long lastValue;
    private long startTime;
    private long lastTickTime;
    private int speed;
    /**
     * Only the constructor sets this, to 1000 ms; at zero or below, sample would record nothing at
     * all.
     */
    private int minInterval;

    public TransferRateMeter() {
        minInterval = 1000;
    }

    @Override
    public final void start(long start) {
        lastTickTime = SystemClock.uptimeMillis();
        baseline = start;
    }

    @Override
    public final void stop(long finish) {
        long delta;

        // Does nothing unless start has run, because lastTickTime is only set there.
        if (lastTickTime > 0) {
            delta = finish - baseline;
            startTime = 0;
            long passedTime = SystemClock.uptimeMillis() - lastTickTime;
            // With no elapsed time the raw delta becomes the speed instead of dividing by zero.
            if (passedTime <= 0) {
                speed = (int) delta;
            } else {
                // Finish 10000, baseline 0 and 4000 ms since start give 2; integer division
                // truncates.
                speed = (int) (delta / passedTime);
            }
        }
    }

    @Override
    public final void sample(long snapshot) {
        cycle:
        {
            if (minInterval > 0) {
                if (startTime != 0) {
                    long sampleTime = SystemClock.uptimeMillis() - startTime;
                    // Inside the interval a rate is still computed while speed is 0, so a first
                    // value appears early, e.g. 300 more after 100 ms gives 3; zero elapsed time
                    // is skipped to avoid dividing by zero.
                    if (sampleTime < minInterval) {
                        if (speed != 0) {
                            break cycle;
                        } else if (sampleTime <= 0) {
                            break cycle;
                        }
                    }
                    speed = (int) ((snapshot - lastValue) / sampleTime);
                    speed = Math.max(0, speed);
                }
            } else {
                break cycle;
            }

            lastValue = snapshot;
            startTime = SystemClock.uptimeMillis();
        }
    }

    @Override
    public final void reset() {
        speed = 0;
        startTime = 0;
    }
}
