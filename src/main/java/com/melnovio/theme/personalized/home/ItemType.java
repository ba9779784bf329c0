/*
 * Holds three int item-type codes in an enum that has no constants.
 */
package com.melnovio.theme.personalized.home;

public enum ItemType {
    ;

    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;
    public static final int TYPE_THIRD = 3;

    private static final int[] TYPES;

    static {
        TYPES = new int[] {TYPE_FIRST, TYPE_SECOND, TYPE_THIRD};
    }

    public static int[] allTypes() {
        // Returns a clone, so callers cannot change the shared array.
        return TYPES.clone();
    }
}
