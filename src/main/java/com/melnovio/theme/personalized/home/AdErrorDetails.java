/*
 * Exposes an ad error as a message string and an integer code.
 */
package com.melnovio.theme.personalized.home;

public interface AdErrorDetails {
    String getMessage();

    int getErrorCode();
}
