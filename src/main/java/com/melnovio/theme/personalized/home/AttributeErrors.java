package com.melnovio.theme.personalized.home;

import android.view.View;

/**
 * Attribute error messages common log. All messages including:
 * 1. Unsupported attribute;
 * 2. Font not found error;
 * 3. Invalid value of attribute;
 * 4. Invalid type of attribute;
 */
class AttributeErrors {

    /**
     * Each helper formats one message and logs it at error level under this class's name.
     * value.name and value.toString() go into the message as they stand.
     */
    static void unsupportedAttribute(View view, AttributeValue value) {
        logError(
                String.format("Unsupported attribute for %s : %s",
                        view.getClass().getSimpleName(),
                        value.name));
    }

    static void fontNotFound(AttributeValue value) {
        logError(String.format("Invalid attribute value : %s : %s",
                value.toString(), "Font not found"));
    }

    static void invalidValue(AttributeValue value) {
        logError(String.format("Invalid attribute value : %s", value.toString()));
    }

    /**
     * Every message is logged at error level, whatever logging setting applies to debug output.
     */
    private static void logError(String message) {
        Logger.error(AttributeErrors.class.getName(), message);
    }

    static void invalidType(AttributeValue value) {
        logError(String.format("Invalid attribute type : %s", value.toString()));
    }
    
}
