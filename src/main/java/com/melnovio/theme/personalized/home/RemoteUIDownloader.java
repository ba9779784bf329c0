/*
 * Holds the name, version, log tag and listener of one remote UI package, along with the helpers
 * its download callback uses: unzip extracts the archive into a directory, and notifyResult
 * reports an error code to a listener asynchronously.
 */
package com.melnovio.theme.personalized.home;

import android.os.Handler;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class RemoteUIDownloader {

    DownloadListener listener;
    String tag;
    HttpRequest3 downloader = null;
    String uiName;
    String uiVersion;

    public RemoteUIDownloader(String uiName, String uiVersion) {
        this.tag = "RemoteUI";
        this.uiName = uiName;
        this.uiVersion = uiVersion;
    }

    /**
     * Posts onFailure with the given code to a Handler bound to the calling thread's Looper, so
     * the listener runs after the current task; a null listener does nothing. Creating that
     * Handler requires a Looper on the calling thread.
     */
    final void notifyResult(int errorCode, DownloadListener listener) {
        if (listener != null) { // call onFailure回调
            new Handler().post(new Runnable() {
                @Override
                public final void run() {
                    HttpError error;
                    if (listener != null) {
                        error = new HttpError(errorCode, "RemoteZipDownloader");
                        listener.onFailure(error);
                    }
                }
            });
        }
    }

    public interface DownloadListener {
        void onSuccess();

        void onFailure(HttpError error);
    }

    /**
     * Extracts into a freshly emptied dstDir and returns true only if every entry was written. Any
     * failure returns false and may leave a partly filled directory, which the download callback
     * then deletes.
     */
    final boolean unzip(File zipFile, File dstDir) {
        ZipInputStream zipStream;
        {
            FileUtils2.deleteRecursively(dstDir);
            // mkdir creates only the last path element, so the parent of dstDir must already
            // exist.
            if (!dstDir.mkdir()) {
                Logger.debug("", String.format("mkdir %s for unzip fail", dstDir.getPath()));
                return false;
            }

            try {
                zipStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
            } catch (FileNotFoundException e) {
                if (Logger.isDebuggable()) {
                    Logger.debug(e.toString());
                }

                return false;
            }

            final int bufferSize = 1024 * 8;
            final byte[] buffer = new byte[bufferSize];

            try {
                while (true) {
                    ZipEntry zipEntry = zipStream.getNextEntry();
                    if (zipEntry == null) {
                        break;
                    }
                    // Comparing canonical paths resolves ".." and symbolic links, and the appended
                    // separator stops a sibling whose name merely starts with dstDir's name from
                    // matching.
                    File fileInZip = new File(dstDir, zipEntry.getName());
                    // Reject entries that would be written outside the destination directory
                    if (!fileInZip.getCanonicalPath().startsWith(dstDir.getCanonicalPath() + File.separator)) {
                        return false;
                    }
                    if (zipEntry.isDirectory()) {
                        // Directory entries use mkdir, so an entry naming a directory that already
                        // exists fails the whole unzip.
                        if (!fileInZip.mkdir()) {
                            Logger.debug(tag, String.format("mkdir %s for unzipped dir fail", fileInZip.getPath()));
                            return false;
                        }
                        continue;
                    }

                    // FileOutputStream does not create missing parents, so a file whose directory
                    // has not yet appeared as an entry throws, and unzip returns false.
                    FileOutputStream outputStream = new FileOutputStream(fileInZip);
                    try {
                        int count;
                        while ((count = zipStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, count);
                        }
                    } finally {
                        outputStream.close();
                    }

                }
            } catch (IOException e) {
                ErrorLogger.log(e);
                return false;
            } finally {
                // This close runs on every path, including the early false returns inside the
                // loop.
                try {
                    zipStream.close();
                } catch (IOException e) {
                    ErrorLogger.log(e);
                }
            }

            return true;
        }
    }


}
