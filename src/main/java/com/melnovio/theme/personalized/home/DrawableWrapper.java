package com.melnovio.theme.personalized.home;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * An animated icon drawable with the listeners it tells of its animation's start and end.
 */
public abstract class DrawableWrapper extends Drawable implements Animatable {

    protected final List<ImageTarget3.Callback> callbacks = new ArrayList<>();

    public final void addCallback(ImageTarget3.Callback callback) {
        synchronized (callbacks) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }
    }

    public final void removeCallback(ImageTarget3.Callback callback) {
        synchronized (callbacks) {
            callbacks.remove(callback);
        }
    }
}
