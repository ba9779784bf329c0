package com.melnovio.theme.personalized.home;

/**
 * How dense a weather layer draws its particles.
 */
public final class DensityLevel {
    public static final int LIGHT = 0;
    public static final int MEDIUM = 1;
    public static final int HEAVY = 2;

    private DensityLevel() {
    }
}
