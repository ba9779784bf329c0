/*
 * Runnable that refreshes every app item in a given package. While holding ComponentUid.lock, it
 * walks the shared item list, updates each matching app from the loader's icon cache, and collects
 * them. If any were refreshed, it posts a task to the loader's handler that passes them to the
 * callbacks' onItemsRemoved, with an empty second list and the current user.
 */
package com.melnovio.theme.personalized.home;

import android.content.ComponentName;

import java.util.ArrayList;

public final class ComponentUid$11 implements Runnable {
    final ComponentUid loader;
    final String packageName;

    public ComponentUid$11(ComponentUid loader, String packageName) {
        this.loader = loader;
        this.packageName = packageName;
    }

    @Override
    public final void run() {
        synchronized (ComponentUid.lock) {
            ArrayList updated = new ArrayList<>();
            // The user is read once and reused for both the icon updates and the posted callback.
            AppEntry2 user = AppEntry2.myUserHandle();
            for (ItemInfo2 item : ComponentUid.items) {
                if (item instanceof AppInfo2) {
                    AppInfo2 app = (AppInfo2) item;
                    ComponentName cn = app.getComponentName();
                    if (app.hasFlag(3) && cn != null && this.packageName.equals(cn.getPackageName())) {
                        // Apps with flag 2 set are refreshed through the icon cache using their
                        // linked item. Other apps update themselves from the cache.
                        if (app.hasFlag(2)) {
                            this.loader.iconCache.updateItem(app, app.linkedItem, user);
                        } else {
                            app.update(this.loader.iconCache);
                        }
                        updated.add(app);
                    }
                }
            }
            // Nothing is posted when no app in the package matched.
            if (!updated.isEmpty()) {
                Runnable r = new Runnable() {
                    @Override
                    public final void run() {
                        ComponentUid.ModelCallbacks cb = ComponentUid$11.this.loader.getCallbacks();
                        if (cb != null) {
                            cb.onItemsRemoved(updated, new ArrayList<AppInfo2>(), user);
                        }
                    }
                };
                this.loader.handler.post(r);
            }
        }
    }
}
