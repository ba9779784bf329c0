/*
 * Holds a single private tag equal to the class's simple name.
 */
package com.melnovio.theme.personalized.home;

public class LogTagHolder {
    private static final String tag = LogTagHolder.class.getSimpleName();
}
