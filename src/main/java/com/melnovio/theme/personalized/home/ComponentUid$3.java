/*
 * Runnable that writes a batch of item updates to the launcher provider. For each item it builds
 * an update on that item's favorites URI, using the ContentValues at the same index. It then
 * applies all the updates in one applyBatch call.
 */
package com.melnovio.theme.personalized.home;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.melnovio.theme.personalized.home.model.LauncherProvider;

import java.util.ArrayList;

final class ComponentUid$3 implements Runnable {
    final ArrayList items;
    final ArrayList values;
    final ContentResolver resolver;

    ComponentUid$3(ArrayList items, ArrayList values, ContentResolver contentResolver) {
        this.items = items;
        this.values = values;
        this.resolver = contentResolver;
    }

    @Override
    public final void run() {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        int size = this.items.size();
        // items and values are paired by index, so values must hold at least as many entries as
        // items.
        for (int i = 0; i < size; i++) {
            ItemInfo2 item = (ItemInfo2) this.items.get(i);
            long id = item.id;
            Uri uri = LauncherContract.FavoritesColumns.getFavoriteUri(id);
            ContentValues itemValues = (ContentValues) this.values.get(i);
            operations.add(ContentProviderOperation.newUpdate(uri).withValues(itemValues).build());
            // assignId is called with the item's own id, once per item, before the batch is
            // applied.
            ComponentUid.assignId(item, id);
        }
        try {
            this.resolver.applyBatch(LauncherProvider.AUTHORITY, operations);
        } catch (Exception e) {
            ErrorReporter.reportError(e);
        }
    }
}
