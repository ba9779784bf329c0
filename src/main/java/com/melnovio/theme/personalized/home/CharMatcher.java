/*
 * Single-method contract that tests whether sequence s matches at index pos.
 */
package com.melnovio.theme.personalized.home;

public interface CharMatcher {

    boolean matches(CharSequence s, int pos);
}
