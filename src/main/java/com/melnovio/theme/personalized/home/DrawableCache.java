package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

/**
 * Drawables by resource id, decoded once: each load hands out a new drawable on the cached one's
 * state, so icons repeated in lists share their bitmap. A mutated one has its own state.
 */
public final class DrawableCache {
    private static final DrawableCache INSTANCE = new DrawableCache();
    private final SparseArray<Drawable.ConstantState> states = new SparseArray<>();

    private DrawableCache() {
    }

    public static DrawableCache getInstance() {
        return INSTANCE;
    }

    public synchronized Drawable load(Context context, int resId, boolean mutate) {
        Drawable.ConstantState state = states.get(resId);
        Drawable drawable;
        if (state != null) {
            drawable = state.newDrawable(context.getResources());
        } else {
            drawable = ContextCompat.getDrawable(context, resId);
            if (drawable != null && drawable.getConstantState() != null) {
                states.put(resId, drawable.getConstantState());
            }
        }
        return mutate && drawable != null ? drawable.mutate() : drawable;
    }
}
