/*
 * Turns text or event parameters into strings for logging, and passes them through a JsonParser
 * only when Logger3.verboseEnabled is set.
 */
package com.melnovio.theme.personalized.home;

public final class TextFormatter {

    public static String format(EventParams params) {
        // A null argument yields the four-letter text null, not a null reference.
        if (params == null) {
            return "null";
        } else {
            return format(params.toString());
        }
    }

    public static String format(String s) {
        if (Logger3.verboseEnabled) {
            try {
                CipherBuilder builder = new CipherBuilder();
                builder.prettyPrinting = true;
                JsonParser jsonParser = builder.build();
                new StringBytes();
                // The parser receives the text as bytes from StringBytes.toBytes, and its result
                // replaces the text.
                s = jsonParser.parse(StringBytes.toBytes(s));
            } catch (Exception e) {
                // keep the text unformatted
            }
        }
        return s;
    }
}
