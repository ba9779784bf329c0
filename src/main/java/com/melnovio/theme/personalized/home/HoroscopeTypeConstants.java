/*
 * Integer type codes 1 to 8, with CAREER, HEALTH, MONEY and LOVE as aliases of the first four
 * codes in that order.
 */
package com.melnovio.theme.personalized.home;

public final class HoroscopeTypeConstants {
    public static final int TYPE_EIGHT = 8;
    public static final int TYPE_FIVE = 5;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_SEVEN = 7;
    public static final int TYPE_SIX = 6;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_TWO = 2;
    /** The four rating types, in the order the lottery's chances are summed. */
    public static final int CAREER = TYPE_ONE;
    public static final int HEALTH = TYPE_TWO;
    public static final int MONEY = TYPE_THREE;
    public static final int LOVE = TYPE_FOUR;
    private static final int[] VALUES = new int[]{TYPE_ONE, TYPE_TWO, TYPE_THREE, TYPE_FOUR, TYPE_FIVE, TYPE_SIX, TYPE_SEVEN, TYPE_EIGHT};

    /**
     * Returns a copy of the shared array, so a caller that modifies the result cannot change what
     * later calls return.
     */
    public static int[] getValues() {
        return (int[]) VALUES.clone();
    }

    protected HoroscopeTypeConstants() {
    }
}
