/*
 * Background half of the type-70 icon load. On a worker thread it loads a bitmap for the item's
 * label through TextCodec, then posts a SetBitmapTask to the main thread to show it.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;

final class LoadBitmapTask implements Runnable {

    private final SearchAdapter adapter;
    private final HeaderItem item;
    /**
     * Package-visible so that SetBitmapTask can reach the holder's icon view.
     */
    final RecyclerView.ViewHolder holder;

    LoadBitmapTask(SearchAdapter adapter, HeaderItem item, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void run() {
        final Bitmap bitmap = TextCodec.loadBitmap(adapter.context, item.label);
        ThreadUtils.runOnMainThread(new SetBitmapTask(this, bitmap));
    }
}
