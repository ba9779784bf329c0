/*
 * Checked exception that pairs a message with an Intent held in a private final field.
 */
package com.melnovio.theme.personalized.home;

import android.content.Intent;

public class IntentException extends Exception {
    private final Intent intent;

    public IntentException(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }
}
