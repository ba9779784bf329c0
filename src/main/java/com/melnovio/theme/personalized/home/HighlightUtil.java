package com.melnovio.theme.personalized.home;

/**
 * Text helpers for config keys and shown text.
 */
public final class HighlightUtil {

    private HighlightUtil() {
    }

    /** The config key for a word: its first letter upper case, e.g. "gif" gives "Gif". */
    public static String toKey(String word) {
        if (word == null || word.isEmpty()) {
            return word;
        }
        return Character.toUpperCase(word.charAt(0)) + word.substring(1);
    }
}
