package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Toast;

import java.util.Locale;
import java.util.Map;

/** Helpers of the call-theme screens. */
public final class FlashUtils {
    private static final String TAG = "ScreenFlash";

    /** The theme with this id; the first theme when none has it. */
    public static ThemeItem2 getTheme(int id) {
        java.util.List<ThemeItem2> themes = ThemeItem2.getAll();
        for (ThemeItem2 theme : themes) {
            if (theme.id == id) {
                return theme;
            }
        }
        return themes.isEmpty() ? null : themes.get(0);
    }

    /**
     * A config name: either a plain string, or a map of language codes to names, read for the
     * device language with "Default" (or English) as fallback.
     */
    public static String getName(Map<String, ?> data, String key) {
        Object value = data.get(key);
        if (value instanceof Map) {
            Map<?, ?> names = (Map<?, ?>) value;
            Object name = names.get(Locale.getDefault().getLanguage());
            if (name == null) {
                name = names.get("Default");
            }
            if (name == null) {
                name = names.get("en");
            }
            return name == null ? "" : name.toString();
        }
        return value == null ? "" : value.toString();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                AppContext.getAppContext().getResources().getDisplayMetrics()));
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void showToast(String text) {
        Toast.makeText(AppContext.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }

    /** Starts the activity; a missing target is logged instead of thrown. */
    public static boolean startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return false;
        }
    }
}
