package com.melnovio.theme.personalized.home;

import java.text.Normalizer;
import java.util.Locale;

/**
 * The drawer's section of an app label: its first letter in upper case without accents, "#" for a
 * digit and "…" for anything else (or an empty label).
 */
public final class SectionLabeler {

    public static final class Holder {
        public static final SectionLabeler INSTANCE = new SectionLabeler();
    }

    private SectionLabeler() {
    }

    public String label(CharSequence title) {
        String text = title == null ? "" : title.toString().trim();
        if (text.isEmpty()) {
            return "\u2026";
        }
        int first = text.codePointAt(0);
        if (Character.isDigit(first)) {
            return "#";
        }
        if (!Character.isLetter(first)) {
            return "\u2026";
        }
        String letter = Normalizer.normalize(new String(Character.toChars(first)), Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "");
        return letter.toUpperCase(Locale.getDefault());
    }
}
