/*
 * Tells the manager's listener that work has completed and does nothing when no listener is set.
 * When a pack is given, each of its files is first turned into a file Uri. Both branches end in
 * the same listener.onComplete() call.
 */
package com.melnovio.theme.personalized.home;

import android.net.Uri;

import java.io.File;

final class NotifySuccessRunnable implements Runnable {
    private final ResPackManager manager;
    private final ResPackManager.ResPack pack;

    NotifySuccessRunnable(ResPackManager manager, ResPackManager.ResPack pack) {
        this.manager = manager;
        this.pack = pack;
    }

    @Override
    public final void run() {
        ResPackManager manager = this.manager;
        ResPackManager.ResPack pack = this.pack;
        if (manager.listener == null) {
            return;
        }
        // A null pack skips the Uri loop. Checking for null here avoids dereferencing pack.files.
        if (pack != null) {
            File[] files = pack.files;
            int nbFiles = files.length;
            Uri[] uris = new Uri[nbFiles];
            for (int i = 0; i < nbFiles; i++) {
                Uri uri = Uri.fromFile(files[i]);
                uris[i] = uri;
            }
            manager.listener.onComplete();
        }else {
            manager.listener.onComplete();
        }
    }
}
