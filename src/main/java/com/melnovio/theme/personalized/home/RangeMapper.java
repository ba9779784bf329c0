package com.melnovio.theme.personalized.home;

/**
 * Buckets a value by ascending bounds into a label for analytics: below the first bound
 * "0-b0", between two bounds "a-b" (a included), from the last bound on "last+".
 */
public final class RangeMapper {

    private final int[] bounds;

    public RangeMapper(int... bounds) {
        this.bounds = bounds;
    }

    public String map(int value) {
        int lower = 0;
        for (int bound : bounds) {
            if (value < bound) {
                return lower + "-" + bound;
            }
            lower = bound;
        }
        return lower + "+";
    }

    public String getRangeLabel(int value) {
        return map(value);
    }
}
