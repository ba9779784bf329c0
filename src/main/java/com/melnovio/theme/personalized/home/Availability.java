/*
 * Declares a single readiness check that implementers answer through isReady().
 */
package com.melnovio.theme.personalized.home;

public interface Availability {
    boolean isReady();
}
