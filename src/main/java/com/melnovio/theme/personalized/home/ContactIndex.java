package com.melnovio.theme.personalized.home;

import android.text.TextUtils;

import java.util.Locale;

/** Sections of the contacts list. */
public final class ContactIndex {

    /** A name's section: its first letter or digit, upper-cased, else defaultSection. */
    public enum Indexer {
        INSTANCE;

        public final String defaultSection = "#";

        public String sectionFor(String name) {
            if (TextUtils.isEmpty(name)) {
                return defaultSection;
            }
            int first = name.trim().isEmpty() ? 0 : name.trim().codePointAt(0);
            if (!Character.isLetterOrDigit(first)) {
                return defaultSection;
            }
            return new String(Character.toChars(first)).toUpperCase(Locale.getDefault());
        }
    }
}
