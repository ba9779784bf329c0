/*
 * Turns EventParams into text for logging, encrypting it only while AcbLogger.encryptEnabled is
 * set.
 */
package com.melnovio.theme.personalized.home;

public final class TextEncoder {

    public static String describe(EventParams eventParams) {
        // A null argument yields the literal text "null" and skips encryption.
        if (eventParams == null) {
            return "null";
        }
        String rawText = eventParams.toString();
        return encryptIfEnabled(rawText);
    }

    // Returns the text unchanged when encryption is off or fails.
    public static String encryptIfEnabled(String rawText) {
        // Any exception while building the cipher or encrypting falls back to the plain text, so
        // this method returns text rather than throwing.
        if (AcbLogger.encryptEnabled) {
            try {
                CipherBuilder builder = new CipherBuilder();
                builder.frontKey = true;
                TextCipher encoder = builder.build();
                new StringBytes();
                return encoder.encrypt(StringBytes.toBytes(rawText));
            } catch (Exception e) {
                return rawText;
            }
        } else {
            return rawText;
        }
    }
}
