/*
 * Runnable that applies a package event to the shared item and widget lists while holding
 * ComponentUid.lock. Matching apps and widgets are moved to the event's user and collected into a
 * set. If anything matched, a task is posted to the loader's handler that passes the set to the
 * callbacks' onItemsDeleted.
 */
package com.melnovio.theme.personalized.home;

import android.content.ComponentName;

import java.util.HashSet;

public final class ComponentUid$1 implements Runnable {
    final ComponentUid loader;
    final ComponentFilter.AppUpdateEvent event;

    public ComponentUid$1(ComponentUid loader, ComponentFilter.AppUpdateEvent appUpdateEvent) {
        this.loader = loader;
        this.event = appUpdateEvent;
    }

    @Override
    public final void run() {
        synchronized (ComponentUid.lock) {
            HashSet updates = new HashSet<>();
            // An event type of 0 skips all work, so nothing changes and nothing is posted.
            if (this.event.type != 0) {
                for (ItemInfo2 item : ComponentUid.items) {
                    if (item instanceof AppInfo2) {
                        AppInfo2 app = (AppInfo2) item;
                        ComponentName cn = app.getComponentName();
                        // Only apps with flag 3 set and a component in the event's package are
                        // touched. An app whose component name is null is skipped rather than
                        // compared.
                        if (app.hasFlag(3) && cn != null && this.event.packageName.equals(cn.getPackageName())) {
                            app.setUser(this.event.user);
                            if (this.event.type == 2) {
                                // For event type 2, the 4 bit is also cleared from the app's
                                // flags.
                                app.flags &= ~4;
                            }
                            updates.add(app);
                        }
                    }
                }
                for (AppWidgetInfo widget : ComponentUid.appWidgets) {
                    if (widget.providerName.getPackageName().equals(this.event.packageName)) {
                        widget.user = this.event.user;
                        updates.add(widget);
                    }
                }
                // The callback task is posted only when something matched, so an event that
                // matches nothing notifies no one.
                if (!updates.isEmpty()) {
                    Runnable r = new Runnable() {
                        @Override
                        public final void run() {
                            // Callbacks are read when the posted task runs, not when it is built.
                            // If none are registered by then, the update is dropped.
                            ComponentUid.ModelCallbacks cb = ComponentUid$1.this.loader.getCallbacks();
                            if (cb != null) {
                                cb.onItemsDeleted(updates);
                            }
                        }
                    };
                    this.loader.handler.post(r);
                }
            }
        }
    }
}
