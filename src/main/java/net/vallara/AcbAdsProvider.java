package net.vallara;

/**
 * Stand-in for the ad library's settings provider. No ad service runs, so no analytics request is
 * sampled.
 */
public final class AcbAdsProvider {
    private AcbAdsProvider() {
    }

    /** The local sampling rate of analytics requests. */
    public static float S() {
        return 0f;
    }
}
