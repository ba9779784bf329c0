/*
 * Downloads a game's zip archive and extracts it into the game's local directory, then reports the
 * GameItem or a GameError to the callback field. Non-default channels, malformed URLs and archives
 * already being downloaded are rejected before any transfer. Extraction goes into a .tmp sibling,
 * which replaces the old directory only after unzip returns, so a failed update leaves the
 * previous copy in place. A 304 response counts as success, and the existing copy is used as is.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.zip.ZipException;

public final class GameItemDownloader {

    final GameItem item;
    /**
     * Read at completion time, so it may be set after download() starts; while it is null, results
     * are dropped.
     */
    ResultCallback2<GameItem> callback;

    public GameItemDownloader(GameItem item) {
        this.item = item;
        this.callback = null;
    }

    public final void download() {
        final Context context = H5GameEnvironment.getInstance().context;
        final CallbackDispatcher<GameItem> dispatcher = new CallbackDispatcher<>(new BiCallback<GameItem, GameError>() {
            @Override
            public final void onComplete(final GameItem gameItem, final GameError gameError) {
                final ResultCallback2<GameItem> resultCallback = callback;
                if (resultCallback != null) {
                    if (gameItem == null) {
                        resultCallback.onError(gameError);
                    } else {
                        resultCallback.onSuccess(gameItem);
                    }
                }
            }
        });
        // The tag carries the game id, so each item's log lines can be told apart.
        final Logger2 logger = new Logger2(context, getClass().getSimpleName() + "#" + item.getId());

        if (!item.isDefaultChannel()) {
            logger.log("break: original game only");
            dispatcher.dispatch(null, new GameError("item_unavailable", null));
            return;
        }

        // The archive URL is the game URL without its last path segment, with ".zip" appended.
        final String zipUrl;
        final String itemUrl = this.item.getUrl();
        int dotIndex = itemUrl.lastIndexOf('/');
        // For a/b/index.html the last slash is at index 3, which gives a/b.zip; no slash (-1), or
        // a slash at index 0, gives null.
        zipUrl = (dotIndex <= 0) ? null : itemUrl.substring(0, dotIndex) + ".zip";
        if (zipUrl == null) {
            logger.log("break: game URL invalid", item.getUrl());
            dispatcher.dispatch(null, new GameError("invalid_format", "game url invalid: " + item.getUrl()));
            return;
        }

        // Keeps two downloads of the same archive URL from running at once.
        if (FileDownloader.isDownloading(zipUrl)) {
            logger.log("break: game is downloading");
            dispatcher.dispatch(null, new GameError("duplicate_operation", "game is downloading"));
            return;
        }

        final String gamePath = H5GameEnvironment.getInstance().getGamePath(item.getId(), null);

        logger.log("start downloading", zipUrl);
        final FileDownloader downloader = new FileDownloader(context, zipUrl);
        downloader.useCacheIfExists = true;
        // Turned on only when an extracted copy already exists; otherwise the archive is fetched
        // without that check.
        downloader.checkLastModified = item.isDownloaded();
        downloader.verbose = true;
        downloader.download(new BiCallback<FileDownloader, GameError>() {
            @Override
            public final void onComplete(final FileDownloader downloader, final GameError error) {
                if (error == null && downloader != null) {
                    // 304 means the archive is unchanged, so the extracted copy is reported
                    // without unzipping.
                    if (downloader.responseCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                        logger.log("game was updated");
                        dispatcher.dispatch(GameItemDownloader.this.item, null);
                        return;
                    }
                    logger.log("downloaded to", downloader.filePath);
                    final File zipFile = new File(downloader.filePath);
                    // A download that reports no error but left no file is treated as unavailable.
                    if (!zipFile.exists()) {
                        dispatcher.dispatch(null, new GameError("item_unavailable", null));
                        return;
                    }
                    final String unzippedPath = gamePath + ".tmp";
                    final File unzippedFile = new File(unzippedPath);
                    // Removes leftovers from an earlier extraction so stale files do not mix into
                    // the new copy.
                    if (unzippedFile.exists()) {
                        FileUtils4.deleteRecursively(unzippedFile);
                    }
                    try {
                        final int unzipCount = FileUtils4.unzip(downloader.filePath, unzippedPath);
                        logger.log("extra", unzipCount, "files");
                        // The old copy is deleted only after unzip has returned; then the temp
                        // directory is renamed into place and the archive removed.
                        final File gameFile = new File(gamePath);
                        if (gameFile.exists()) {
                            FileUtils4.deleteRecursively(gameFile);
                        }
                        unzippedFile.renameTo(gameFile);
                        zipFile.delete();
                        dispatcher.dispatch(GameItemDownloader.this.item, null);
                    } catch (IOException | ArrayIndexOutOfBoundsException e) {
                        // A corrupt archive, signalled by ZipException or an index error thrown
                        // while unzipping, is deleted so it is not reused; other I/O errors keep
                        // the archive file.
                        if (e instanceof ZipException || e instanceof ArrayIndexOutOfBoundsException) {
                            zipFile.delete();
                        }
                        // The partial temp directory is removed after any failure in the try
                        // block.
                        FileUtils4.deleteRecursively(unzippedFile);
                        logger.log("error in extra zip", e.getMessage());
                        dispatcher.dispatch(null, new GameError("io_error", e.getMessage()));
                    }
                } else {
                    logger.log("download failed", error);
                    dispatcher.dispatch(null, error);
                }
            }
        });
    }
}
