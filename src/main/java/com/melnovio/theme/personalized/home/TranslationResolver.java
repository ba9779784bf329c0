package com.melnovio.theme.personalized.home;

import java.util.Locale;
import java.util.Map;

/**
 * Picks the text for the device language from a config map of translations, keyed by language
 * ("en", "de") or language and country ("pt-BR"), with "Default" or English as the fallback.
 */
public final class TranslationResolver {
    private TranslationResolver() {
    }

    public static String resolve(Map<String, ?> translations) {
        if (translations == null) {
            return "";
        }
        Locale locale = Locale.getDefault();
        Object text = translations.get(locale.getLanguage() + "-" + locale.getCountry());
        if (text == null) {
            text = translations.get(locale.getLanguage());
        }
        if (text == null) {
            text = translations.get("Default");
        }
        if (text == null) {
            text = translations.get("en");
        }
        return text == null ? "" : String.valueOf(text);
    }

    /** The translations under key in map. */
    @SuppressWarnings("unchecked")
    public static String resolve(Map<String, ?> map, String key) {
        Object value = map == null ? null : map.get(key);
        if (value instanceof Map) {
            return resolve((Map<String, ?>) value);
        }
        return value == null ? "" : String.valueOf(value);
    }

    /** The translations at path in the app config. */
    public static String resolve(String... path) {
        Object value = ConfigReader.readValue(path);
        if (value instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<String, ?> translations = (Map<String, ?>) value;
            return resolve(translations);
        }
        return value == null ? "" : String.valueOf(value);
    }
}
