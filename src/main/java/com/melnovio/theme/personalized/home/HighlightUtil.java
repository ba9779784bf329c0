package com.melnovio.theme.personalized.home;

import android.text.TextUtils;

/**
 * Text helpers for config keys and shown text.
 */
public final class HighlightUtil {

    private HighlightUtil() {
    }

    /**
     * text as HTML with every occurrence of query (in any case) in bold, e.g. "Maps" for "ma" gives
     * "<b>Ma</b>ps".
     */
    public static String highlight(String text, String query) {
        if (text == null) {
            return null;
        }
        StringBuilder html = new StringBuilder();
        String lower = text.toLowerCase();
        String q = query == null ? "" : query.toLowerCase();
        int start = 0;
        int found = q.isEmpty() ? -1 : lower.indexOf(q);
        while (found >= 0) {
            html.append(TextUtils.htmlEncode(text.substring(start, found)))
                    .append("<b>").append(TextUtils.htmlEncode(text.substring(found, found + q.length()))).append("</b>");
            start = found + q.length();
            found = lower.indexOf(q, start);
        }
        return html.append(TextUtils.htmlEncode(text.substring(start))).toString();
    }

    /**
     * The format string as HTML with its %1$s filled by arg in the given colour, e.g. "Tap to choose
     * %1$s" with "Home" and "#585858" gives "Tap to choose <font color="#585858">Home</font>".
     */
    public static String highlight(String format, String arg, String color) {
        return String.format(format, "<font color=\"" + color + "\">" + TextUtils.htmlEncode(arg) + "</font>");
    }

    /** The config key for a word: its first letter upper case, e.g. "gif" gives "Gif". */
    public static String toKey(String word) {
        if (word == null || word.isEmpty()) {
            return word;
        }
        return Character.toUpperCase(word.charAt(0)) + word.substring(1);
    }
}
