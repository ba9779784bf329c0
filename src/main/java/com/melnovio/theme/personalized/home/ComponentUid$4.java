/*
 * Callback that adds the captured item at the captured container and cell when the result code is
 * 0.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;

final class ComponentUid$4 implements ComponentUid.IntCallback {
    final Context context;
    final ItemInfo2 item;
    final long id;
    final long container;
    final int cellX;
    final int cellY;

    ComponentUid$4(Context context, ItemInfo2 item, long id, long container, int cellX, int cellY) {
        this.context = context;
        this.item = item;
        this.id = id;
        this.container = container;
        this.cellX = cellX;
        this.cellY = cellY;
    }

    @Override
    public final void onResult(int success) {
        // Any nonzero result leaves the item unadded and does nothing else.
        if (success == 0) {
            ComponentUid.addItemAt(this.context, this.item, this.id, this.container, this.cellX, this.cellY);
        }
    }
}
