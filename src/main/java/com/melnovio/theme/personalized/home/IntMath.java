/*
 * Adds two ints and wraps an upward overflow from 0.
 */
package com.melnovio.theme.personalized.home;

public final class IntMath {
    /*
     * 溢出时从0开始回绕
     */
    public static int safeAdd(int a, int b) {
        int i = Integer.MAX_VALUE - a;
        // Example: a = MAX_VALUE - 1 and b = 5 give i = 1 and a result of 5 - 1 - 1 = 3. A
        // negative a is added plainly.
        if (a >= 0 && b > i) {
            return b - i - 1;
        } else {
            return a + b;
        }
    }
}
