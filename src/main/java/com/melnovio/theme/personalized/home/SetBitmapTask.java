/*
 * Main-thread half of the icon load that LoadBitmapTask starts. It puts the loaded bitmap into the
 * GameViewHolder icon view that the task holds.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Bitmap;

final class SetBitmapTask implements Runnable {

    private final LoadBitmapTask loadBitmapTask;
    private final Bitmap bitmap;

    SetBitmapTask(LoadBitmapTask loadBitmapTask, Bitmap bitmap) {
        this.loadBitmapTask = loadBitmapTask;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        ((GameViewHolder) loadBitmapTask.holder).iconView.setImageBitmap(bitmap);
    }
}
