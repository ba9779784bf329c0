package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

/**
 * Stand-in for the ad library's native-ad theme renderer (a renderer is not rebuilt): it keeps a
 * theme's source and root.json, and inflates no view, so callers fall back to their default ad
 * layout.
 */
public final class ThemeView2 {
    final StreamSource source;
    final JSONObject root;

    private ThemeView2(StreamSource source, JSONObject root) {
        this.source = source;
        this.root = root;
    }

    public static ThemeView2 create(Context context, StreamSource source, JSONObject root) {
        return new ThemeView2(source, root);
    }

    public final View inflate(Context context, ViewGroup parent, Class<?> holderClass) {
        return null;
    }
}
