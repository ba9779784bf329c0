package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.weather.HourlyForecastCurve;

/**
 * Starts the progress animation of a hourly forecast curve.
 */
public final class CurveAnimationStarter implements Runnable {
    private final HourlyForecastCurve curve;

    /**
     * Only holds the curve; the animator is read when run is called.
     */
    public CurveAnimationStarter(HourlyForecastCurve curve) {
        this.curve = curve;
    }

    @Override
    public final void run() {
        this.curve.progressAnimator.start();
    }
}
