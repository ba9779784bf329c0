/*
 * Copies a zipped resource pack from the app's bundled assets into the pack's target file, unzips
 * it, and reports the outcome to ResPackManager. The steps run in a fixed order: open the asset,
 * open the output, copy, unzip. The first step that throws sends a message to manager.onError and
 * returns. onSuccess(pack) is reached only when all four have completed.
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

/**
 * A Runnable that copies res pack from assets to internal files directory and unzip it, then call
 * onSuccess/onError callbacks when copy/unzip task is finished.
 */
final class CopyResPackRunnable implements Runnable {
    private final ResPackManager manager;
    private final String packName;
    private final ResPackManager.ResPack pack;

    CopyResPackRunnable(ResPackManager manager, String packName, ResPackManager.ResPack pack) {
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
        ResPackManager.ResPack pack = this.pack;
        InputStream input;
        // The asset path is livewallpapers/<packName>/<packName>.zip. For a pack named "sea" on
        // Android, where the separator is "/", that is livewallpapers/sea/sea.zip.
        final String zipPath = "livewallpapers" + File.separator + packName + File.separator + packName + ".zip";
        try {
            input = assetManager.open(zipPath);
        } catch (IOException e) {
            manager.onError("Error copying res pack from assets to internal directory: " + e);
            return;
        }
        OutputStream output;
        try {
            output = new FileOutputStream(pack.file);
        } catch (FileNotFoundException e) {
            manager.onError("Error copying res pack from assets to internal directory: " + e);
            return;
        }
        try {
            // The copy must finish before unzipping, because unzip is handed only the pack and the
            // archive it works on is the file written here.
            AppIconLoader.copy(input, output);
        } catch (IOException e) {
            manager.onError("Error copying res pack from assets to internal directory: " + e);
            return;
        }
        try {
            ResPackManager.unzip(pack);
        } catch (IOException | ResPackManager.PackException e) {
            manager.onError("Error unzipping res pack: " + e);
            return;
        }
        manager.onSuccess(pack);
    }
}
