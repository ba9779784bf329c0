/*
 * Process-wide static flags recording whether a scan, a clean or a pause is in progress.
 */
package com.melnovio.theme.personalized.home;

public final class ScanFlags {
    public static boolean isPaused;

    public static boolean isScanning;

    public static boolean isCleaning;
}
