/*
 * Runnable that, when run, writes one set of ContentValues to the icon database through
 * AppLabelLoader.updateDatabase, so the write can be posted to a handler's thread.
 */
package com.melnovio.theme.personalized.home;

import android.content.ComponentName;
import android.content.ContentValues;

final class IconCacheWriteTask implements Runnable {

    private final ContentValues values;
    private final ComponentName component;

    IconCacheWriteTask(ContentValues values, ComponentName component) {
        this.values = values;
        this.component = component;
    }

    @Override
    public final void run() {
        AppLabelLoader.updateDatabase(values);
    }
}
