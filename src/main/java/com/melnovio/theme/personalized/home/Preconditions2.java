/*
 * Returns the argument unchanged, or throws a NullPointerException with no message when it is
 * null.
 */
package com.melnovio.theme.personalized.home;

public final class Preconditions2 {
    public static <T> T requireNonNull(final T obj) {
        if (obj == null) {
            throw new NullPointerException();
        } else {
            return obj;
        }
    }
}
