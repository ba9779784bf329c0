package com.melnovio.theme.personalized.home;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Cache for the textures used by shader wallpapers.
 */
public final class ShaderTextureCache {
    /** Decoded bitmaps, keyed by file name. */
    final Map<String, Bitmap> bitmaps = new ConcurrentHashMap<>();
    /**
     * Bitmap files that still have to be loaded.
     */
    private final List<File> pendingFiles = new ArrayList<>();
    /**
     * Static, so all caches share these three threads; a retried decode is queued on the same
     * pool.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(3);
    String folderName;
    /** true while bitmaps of this cache are being loaded (volatile: read by takeBitmap polls). */
    volatile boolean loading;

    public ShaderTextureCache(String folderName) {
        this.folderName = folderName;
    }

    /** Removes and returns a cached bitmap, waiting while loading is in progress. */
    protected final Bitmap takeBitmap(String key) {
        // Keys are given without an extension, while the map holds file names, e.g. "noise" is
        // looked up as "noise.png".
        String fileName = key + ".png";
        Bitmap bitmap = this.bitmaps.remove(fileName);
        if (bitmap == null) {
            // Each wait is capped at two seconds, so a missed notifyAll only delays the next
            // check. If loading ends without this file, the method returns null.
            while (this.loading && this.bitmaps.get(fileName) == null) {
                try {
                    synchronized (this) {
                        wait(2000L);
                    }
                } catch (InterruptedException unused) {
                    // ignored; keep polling
                }
            }
            bitmap = this.bitmaps.remove(fileName);
        }
        return bitmap;
    }

    /** Queues all texture files for decoding; runs at most once at a time. */
    public final synchronized void load() {
        // A second call while loading would queue every pending file again.
        if (this.loading) {
            return;
        }
        this.loading = true;
        // The directory is scanned only when nothing is pending. Files left over from an earlier
        // pass are queued again instead of rescanned.
        if (this.pendingFiles.isEmpty()) {
            File liveDir = LauncherSettings.getStorageDir(WallpaperPaths.FolderPaths.LIVE_PATH);
            File file = new File(liveDir, this.folderName);
            if (file.exists() && file.isDirectory()) {
                for (File child : file.listFiles()) {
                    if (child.getName().equals("shader-textures") && child.isDirectory()) {
                        for (File texture : child.listFiles()) {
                            if (texture != null && texture.getPath().endsWith(".png")) {
                                this.pendingFiles.add(texture);
                            }
                        }
                    }
                }
            }
        }
        for (File pending : this.pendingFiles) {
            // BitmapLoader.run() decodes the bitmap on this pool
            executor.execute(new BitmapLoader(this, pending));
        }
        // If no textures were found, this clears loading at once and wakes any waiting takeBitmap
        // calls.
        checkStatus();
    }

    /** Finishes one bitmap: stores it and updates the loading status. */
    private synchronized void onBitmapLoaded(File file, Bitmap bitmap) {
        // The bitmap is stored before checkStatus may clear loading, so a waiter that sees loading
        // end can still find it.
        this.bitmaps.put(file.getName(), bitmap);
        this.pendingFiles.remove(file);
        new StringBuilder(" to checkStatus queueBitmap : ").append(file.getName());
        checkStatus();
    }

    /** Marks loading as finished when nothing is pending and wakes up waiting takeBitmap() calls. */
    private synchronized void checkStatus() {
        if (this.pendingFiles.isEmpty()) {
            this.loading = false;
        }
        new StringBuilder("notifyAll").append(this.bitmaps.size());
        notifyAll();
    }

    /** Resets the cache (synchronized: pool threads call it via the clearing flag). */
    private synchronized void clear() {
        this.bitmaps.clear();
        this.pendingFiles.clear();
        // Waiting takeBitmap calls then stop and return null.
        this.loading = false;
        checkStatus();
    }

    /** Loads one file on a background thread and retries failed decodes once. */
    static class BitmapLoader implements Runnable {
        private static final String TAG = BitmapLoader.class.getName();

        /**
         * Weak, so queued tasks do not keep a discarded cache alive; its results are then dropped.
         */
        private final WeakReference<ShaderTextureCache> owner;
        private final File file;
        /** set once a failed decode has been re-queued */
        private volatile boolean retried;
        /** when set, the task clears the owning cache instead of decoding */
        private volatile boolean clearRequested;

        BitmapLoader(ShaderTextureCache ownerCache, File file) {
            this.owner = new WeakReference<>(ownerCache);
            this.file = file;
        }

        private void deliver(Bitmap bitmap) {
            ShaderTextureCache ownerCache = this.owner.get();
            if (ownerCache != null) {
                ownerCache.onBitmapLoaded(this.file, bitmap);
            }
        }

        // decode failures are swallowed here; the caller substitutes a fallback bitmap
        private static Bitmap decode(String path) {
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeFile(path);
            } catch (Exception unused) {
                // a corrupt or missing file leaves bitmap == null
            }
            return bitmap;
        }

        @Override
        public void run() {
            if (this.clearRequested) {
                ShaderTextureCache ownerCache = this.owner.get();
                if (ownerCache != null) {
                    ownerCache.clear();
                }
                return;
            }
            Bitmap bitmap = decode(this.file.getPath());
            if (bitmap == null) {
                if (this.retried) {
                    // retry failed - deliver a fallback bitmap instead
                    bitmap = BitmapConverter.createFallbackBitmap();
                    deliver(bitmap);
                    return;
                }
                // The flag is set before re-queueing the same task, so each file gets at most one
                // retry.
                this.retried = true;
                ShaderTextureCache.executor.execute(this);
                return;
            }
            deliver(bitmap);
        }
    }
}
