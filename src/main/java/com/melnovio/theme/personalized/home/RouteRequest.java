package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

/**
 * One trip through the Router: a path and its extras. go() starts the activity (returning null)
 * or creates the fragment with the extras as arguments (returning it).
 */
public final class RouteRequest {

    private final Router router;
    private final String path;
    public Bundle extras = new Bundle();

    RouteRequest(Router router, String path) {
        this.router = router;
        this.path = path;
    }

    public RouteRequest withInt(String key, int value) {
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putInt(key, value);
        return this;
    }

    public Object go() {
        Class<?> target = router.resolve(path);
        if (target == null) {
            return null;
        }
        if (Activity.class.isAssignableFrom(target)) {
            Intent intent = new Intent(router.context(), target);
            if (extras != null) {
                intent.putExtras(extras);
            }
            ActivityLauncher.startActivitySafely(router.context(), intent);
            return null;
        }
        try {
            Object instance = target.newInstance();
            if (instance instanceof Fragment && extras != null) {
                ((Fragment) instance).setArguments(extras);
            } else if (instance instanceof android.support.v4.app.Fragment && extras != null) {
                ((android.support.v4.app.Fragment) instance).setArguments(extras);
            }
            return instance;
        } catch (ReflectiveOperationException e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    public Object navigation() { return go(); }
    public Object navigate() { return go(); }
}
