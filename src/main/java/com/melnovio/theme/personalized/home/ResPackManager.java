package com.melnovio.theme.personalized.home;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Live wallpaper resource packs: a pack is a zip (<name>.xml metadata, shader-textures/*.png ...)
 * that is shipped in assets (livewallpapers/<name>/<name>.zip) or fetched as a file, and is
 * unpacked into the live wallpaper folder (BitmapDecoder.getDirectory()/<name>). The copy and unzip
 * run on a background thread; the result reaches the listener on the main thread.
 */
public final class ResPackManager {

    /** Told once per request whether the pack is ready. */
    public interface Listener {
        void onComplete();

        void onFailure();
    }

    /** A zip pack: the zip file and, once unpacked, its files. */
    public static final class ResPack {
        public final String name;
        public final File file;
        public File[] files = new File[0];

        public ResPack(String name, File file) {
            this.name = name;
            this.file = file;
        }

        /** The metadata of the pack is already unpacked. */
        public boolean isExtracted(String packName) {
            return new File(folder(packName), packName + ".xml").isFile();
        }

        public boolean verifyMetadata(File directory, String packName) {
            return new File(new File(directory, packName), packName + ".xml").isFile();
        }
    }

    /** A video of a pack, copied to file. */
    public static final class VideoPack {
        public final File file;

        public VideoPack(File file) {
            this.file = file;
        }
    }

    public static final class PackException extends Exception {
        public PackException(String message) {
            super(message);
        }
    }

    /** Hands the unzip result of an UnzipRunnable to its manager. */
    static final class UnzipCallback {
        final ResPackManager this$0;

        UnzipCallback(ResPackManager manager) {
            this.this$0 = manager;
        }
    }

    /** Hands the result of a DecryptRunnable to its manager. */
    static final class DecryptCallback {
        final ResPackManager this$0;

        DecryptCallback(ResPackManager manager) {
            this.this$0 = manager;
        }
    }

    public Listener listener;

    public ResPackManager(Listener listener) {
        this.listener = listener;
    }

    static File folder(String packName) {
        return new File(BitmapDecoder.getDirectory(), packName);
    }

    /**
     * Makes the pack of the live wallpaper name ready: one already unpacked succeeds at once,
     * otherwise the pack shipped in assets is copied and unpacked.
     */
    public void prepare(String name) {
        ResPack pack = new ResPack(name, new File(BitmapDecoder.getDirectory(), name + ".zip"));
        if (pack.isExtracted(name)) {
            pack.files = listFiles(folder(name));
            onSuccess(pack);
            return;
        }
        BitmapDecoder.getDirectory().mkdirs();
        ThreadUtils.execute(new CopyResPackRunnable(this, name, pack));
    }

    /** Unpacks a pack file fetched elsewhere; the zip is deleted once unpacked. */
    public void unpack(String name, File zip) {
        ThreadUtils.execute(new UnzipRunnable(new UnzipCallback(this), new ResPack(name, zip), name));
    }

    void onError(String message) {
        Log.w("ResPackManager", message);
        ThreadUtils.runOnMain(new NotifyFailureRunnable(this, message));
    }

    void onSuccess(ResPack pack) {
        ThreadUtils.runOnMain(new NotifySuccessRunnable(this, pack));
    }

    /** Unzips every entry of the pack into its folder and records the files. */
    static void unzip(ResPack pack) throws IOException, PackException {
        List<File> files = new ArrayList<>();
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(pack.file))) {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                if (entry.isDirectory()) {
                    continue;
                }
                files.add(extract(pack.name, zis, entry.getName()));
            }
        }
        if (files.isEmpty()) {
            throw new PackException("Empty res pack " + pack.file);
        }
        pack.files = files.toArray(new File[0]);
    }

    /** Writes the current zip entry to the pack's folder under filename. */
    static File extract(String packName, InputStream zis, String filename) throws IOException, PackException {
        File target = folder(packName);
        File out = new File(target, filename);
        if (!out.getCanonicalPath().startsWith(target.getCanonicalPath() + File.separator)) {
            throw new PackException("Entry outside the pack: " + filename);
        }
        out.getParentFile().mkdirs();
        try (OutputStream output = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = zis.read(buffer)) > 0) {
                output.write(buffer, 0, read);
            }
        }
        return out;
    }

    static String videoFileName(String packName) {
        return packName + ".mp4";
    }

    /** The packs' videos are kept encrypted; they are not decoded here. */
    static void decrypt(VideoPack pack, String name) throws PackException {
        throw new PackException("Encrypted video of " + name + " is not decoded");
    }

    private static File[] listFiles(File dir) {
        List<File> files = new ArrayList<>();
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    for (File f : listFiles(child)) {
                        files.add(f);
                    }
                } else {
                    files.add(child);
                }
            }
        }
        return files.toArray(new File[0]);
    }
}
