/*
 * Receives loaded picker content on the main thread and holds binding until a minimum time has
 * passed since loading started. When time is left, it posts the bind on the view's handler, which
 * reset() can cancel; otherwise it binds at once.
 */
package com.melnovio.theme.personalized.home.desktop.folder;

import android.os.SystemClock;

final class ShowContentCallback implements AddShortcutsToFolderView.ContentCallback {
    final AddShortcutsToFolderView view;
    final long startTime;

    ShowContentCallback(AddShortcutsToFolderView view, final long startTime) {
        this.view = view;
        this.startTime = startTime;
    }

    @Override
    public final void onLoaded(final AddShortcutsToFolderView.LoadedContent loaded) {
        final long endTime = SystemClock.elapsedRealtime();
        // binding happens no sooner than 290 ms after loading started
        final long waitTime = startTime + 280L + 10L - endTime;
        final String info = "Load content takes " + (endTime - startTime) + " ms, size: "
                + loaded.items.size() + ", wait for " + waitTime + " ms then bind";
        // Example: loading took 350 ms, so waitTime is -60 and the content binds now with a fade;
        // from 390 ms on, waitTime is -100 or less and the fade is skipped.
        if (waitTime <= 0) {
            view.loadedContent = loaded;
            view.showContent(waitTime > -100);
        } else {
            view.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.loadedContent = loaded;
                    view.showContent(true);
                }
            }, waitTime);
        }
    }
}
