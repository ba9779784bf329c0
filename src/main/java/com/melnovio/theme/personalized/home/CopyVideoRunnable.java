/*
 * Copies a pack's video from bundled assets into the VideoPack's target file, then runs
 * ResPackManager.decrypt on it, and reports to the manager. Open, copy and decrypt run in that
 * order. The first failure passes a message to manager.onError and stops. On success
 * onSuccess(null) is called, because there is no ResPack to hand back.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class CopyVideoRunnable implements Runnable {
    private final ResPackManager manager;
    private final String packName;
    private final ResPackManager.VideoPack pack;

    CopyVideoRunnable(ResPackManager manager, String packName, ResPackManager.VideoPack pack) {
        this.manager = manager;
        this.packName = packName;
        this.pack = pack;
    }

    @Override
    public final void run() {
        ResPackManager manager = this.manager;
        Context context = AppContext.getAppContext();
        AssetManager assetManager = context.getAssets();
        String packName = this.packName;
        ResPackManager.VideoPack pack = this.pack;
        // Unlike the res pack, the asset's file name comes from ResPackManager.videoFileName. It
        // is then placed under livewallpapers/<packName>/.
        final String videoPath = ResPackManager.videoFileName(packName);
        InputStream input;
        try {
            input = assetManager.open("livewallpapers" + File.separator + packName + File.separator + videoPath);
        } catch (IOException e) {
            manager.onError("Error copying video from assets to internal directory: " + e);
            return;
        }
        OutputStream output;
        try {
            output = new FileOutputStream(pack.file);
        } catch (FileNotFoundException e) {
            manager.onError("Error copying video from assets to internal directory: " + e);
            return;
        }
        try {
            AppIconLoader.copy(input, output);
        } catch (IOException e) {
            manager.onError("Error copying video from assets to internal directory: " + e);
            return;
        }
        try {
            ResPackManager.decrypt(pack, packName);
        } catch (Exception e) {
            manager.onError("Error decrypting video: " + e);
            return;
        }
        manager.onSuccess(null);
    }
}
