/*
 * Prepares a res pack archive for use and reports through the manager reached via callback.this$0.
 * If the pack is not already extracted, it scans the zip for the entry <packName>.xml, extracts
 * only that entry, and then requires verifyMetadata to pass. After that it runs the full
 * ResPackManager.unzip and deletes the archive. An IOException or PackException leads to onError;
 * otherwise onSuccess(pack) is called.
 */
package com.melnovio.theme.personalized.home;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

final class UnzipRunnable implements Runnable {
    private final ResPackManager.UnzipCallback callback;
    private final ResPackManager.ResPack pack;
    private final String name;

    UnzipRunnable(ResPackManager.UnzipCallback callback, ResPackManager.ResPack pack, String name) {
        this.callback = callback;
        this.pack = pack;
        this.name = name;
    }

    @Override
    public final void run() {
        ResPackManager.UnzipCallback unzipCallback = this.callback;
        ResPackManager.ResPack pack = this.pack;
        final String packName = this.name;
        try {
            if (!pack.isExtracted(packName)) {
                FileInputStream fis = new FileInputStream(pack.file);
                ZipInputStream zis = new ZipInputStream(fis);
                try {
                    ZipEntry zipEntry;
                    while ((zipEntry = zis.getNextEntry()) != null) {
                        final String filename = zipEntry.getName();
                        if (zipEntry.isDirectory()) {
                            continue;
                        }
                        // Only the metadata file counts here, for example "sea.xml" for pack
                        // "sea". Directories and all other entries are skipped, and the loop stops
                        // at the first match.
                        if (!filename.equals(packName + ".xml")) {
                            continue;
                        }
                        ResPackManager.extract(packName, zis, filename);
                        break;
                    }
                } finally {
                    try {
                        fis.close();
                        zis.close();
                    } catch (IOException e) {
                    }
                }

                // This check runs whether or not the xml entry was found in the zip. If
                // verification fails, a PackException is thrown and reported below.
                if (!pack.verifyMetadata(BitmapDecoder.getDirectory(), packName)) {
                    throw new ResPackManager.PackException("Metadata is neither placed in assets directory, " +
                            "nor successfully unpacked from remote res package, report failure");
                }
            }
            ResPackManager.unzip(pack);
            // Deletion happens only after unzip returns normally, so a failed unzip leaves the zip
            // on disk.
            boolean delete = pack.file.delete();
        } catch (IOException | ResPackManager.PackException e) {
            unzipCallback.this$0.onError("Error unzipping res pack: " + e);
            return;
        }
        unzipCallback.this$0.onSuccess(pack);
    }
}
