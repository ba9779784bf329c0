/*
 * Runnable that copies the loader's full app list while holding ComponentUid.lock and hands the
 * copy to the callback on the main thread.
 */
package com.melnovio.theme.personalized.home;

import java.util.ArrayList;
import java.util.List;

final class ShortcutSnapshotTask implements Runnable {
    private final ComponentUid loader;
    private final ComponentUid.ItemsLoadedListener callback;

    @Override
    public final void run() {
        ComponentUid loader = this.loader;
        ComponentUid.ItemsLoadedListener callback = this.callback;
        synchronized (ComponentUid.lock) {
            // Because the list is copied under the lock, later list changes do not affect what the
            // callback receives. The elements themselves are still shared.
            List list = new ArrayList<>(loader.appListBuilder.allItems);
            ThreadUtils.runOnMain(() -> ComponentUid.deliverItems(callback, list));
        }
    }

    ShortcutSnapshotTask(ComponentUid loader, ComponentUid.ItemsLoadedListener callback) {
        this.loader = loader;
        this.callback = callback;
    }
}
