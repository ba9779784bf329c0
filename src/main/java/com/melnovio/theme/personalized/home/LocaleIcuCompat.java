/*
 * Finds a locale's script subtag by calling libcore ICU through reflection to add likely subtags.
 * On API 21 and up, a Locale-taking method is bound and the script is read from the expanded
 * Locale. Below 21, string-taking methods are bound and the expanded string is passed to ICU
 * getScript. Call failures are logged and the code falls back.
 */
package com.melnovio.theme.personalized.home;

import android.os.Build;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public final class LocaleIcuCompat {
    /**
     * Only bound below API 21; it stays null on 21 and up.
     */
    private static Method getScriptMethod;
    private static Method addLikelySubtagsMethod;

    static {
        // On API 21 and up, a missing method is fatal: the thrown exception aborts class
        // initialization.
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                addLikelySubtagsMethod = Class.forName("libcore.icu.ICU").getMethod("addLikelySubtags", Locale.class);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        } else {
            try {
                final Class<?> icuClass = Class.forName("libcore.icu.ICU");
                if (icuClass != null) {
                    getScriptMethod = icuClass.getMethod("getScript", String.class);
                    addLikelySubtagsMethod = icuClass.getMethod("addLikelySubtags", String.class);
                }
            } catch (Exception e) {
                // Below 21, a failed lookup leaves both methods null, which the helpers treat as
                // ICU being unavailable.
                getScriptMethod = null;
                addLikelySubtagsMethod = null;
                Log.w("ICUCompat", e);
            }
        }
    }

    public static String getScript2(final Locale locale) {
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                Object[] args = new Object[1];
                args[0] = locale;
                // The expanded Locale can supply a script even when the input locale has none set.
                return ((Locale)addLikelySubtagsMethod.invoke(null, args)).getScript();
            } catch (InvocationTargetException e) {
                Log.w("ICUCompat", e);
            } catch (IllegalAccessException e) {
                Log.w("ICUCompat", e);
            }
            // If the call fails, the original locale's own script is returned, which may be empty.
            return locale.getScript();
        }

        // Below 21 the result can be null, for example when ICU was not found.
        String script = null;
        final String addLikelySubtagsResult = addLikelySubtags(locale);
        if (addLikelySubtagsResult != null) {
            script = getScriptFromIcu(addLikelySubtagsResult);
        }
        return script;
    }

    /**
     * Looks up the script of a locale string through libcore ICU.
     *
     * @return the script, or {@code null} when it cannot be looked up
     */
    private static String getScriptFromIcu(final String addLikelySubtagsResult) {
        try {
            if (getScriptMethod != null) {
                Object[] args = new Object[1];
                args[0] = addLikelySubtagsResult;
                return (String)getScriptMethod.invoke(null, args);
            }
        } catch (IllegalAccessException e) {
            Log.w("ICUCompat", e);
        } catch (InvocationTargetException e) {
            Log.w("ICUCompat", e);
        }
        return null;
    }

    /**
     * Adds likely subtags to the locale string through libcore ICU.
     *
     * @return the expanded locale string, or the plain locale string when ICU is not available
     */
    private static String addLikelySubtags(final Locale locale) {
        // toString gives the underscore form, such as "en_US", which is the form the string-taking
        // ICU method receives.
        String localeString = locale.toString();
        try {
            if (addLikelySubtagsMethod != null) {
                Object[] args = new Object[1];
                args[0] = localeString;
                String result = (String)addLikelySubtagsMethod.invoke(null, args);
                localeString = result;
            }
        } catch (IllegalAccessException e) {
            Log.w("ICUCompat", e);
        } catch (InvocationTargetException e) {
            Log.w("ICUCompat", e);
        }
        return localeString;
    }
}
