/*
 * File helpers for a cache keyed by URL. getCacheDir picks and remembers a cache directory,
 * getCachePathFor names a file in it by the MD5 hex of the URL, and writeFile and the readers
 * store and load content. Most failures come back as null or false rather than as IOExceptions.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;

public class FileUtils2 {
    /**
     * Set on the first successful getCacheDir call and reused for the life of the process, even if
     * storage changes later.
     */
    private static String cacheDir = null;
    private static String cacheDirOverride = null;

    private static long getFreeSpaceMb() {
        // -1 is returned when external storage is not mounted or reading the stats fails, and
        // getCacheDir treats that as too little space.
        long freeSpaceMB = -1;
        if ("mounted".equals(Environment.getExternalStorageState())) {
            try {
                String sdCardPath = Environment.getExternalStorageDirectory().getPath();
                StatFs sdcardStats = new StatFs(sdCardPath);
                // Bytes are divided by 1024 twice to get megabytes. For example, 4096-byte blocks
                // with 5,000,000 available give 20,480,000,000 bytes, then 20,000,000 KB, then
                // 19,531 MB.
                freeSpaceMB = (((long) sdcardStats.getBlockSize()) * ((long) sdcardStats.getAvailableBlocks())) / 1024;
                freeSpaceMB /= 1024;
            } catch (Exception e) {
            }
        }
        return freeSpaceMB;
    }

    public static String getCacheDir(Context context) {
        File dirFile = null;
        try {
            if (cacheDir == null) {
                File baseDir;
                if ("mounted".equals(Environment.getExternalStorageState())) {
                    baseDir = context.getExternalCacheDir();
                } else {
                    baseDir = null;
                }
                // The external cache is used only when it is mounted, writable and has at least 10
                // MB free; otherwise the app's internal cache directory is used.
                if (baseDir != null && !baseDir.canWrite()) {
                    baseDir = null;
                }
                if (baseDir == null) {
                    baseDir = context.getCacheDir();
                    if (baseDir == null) {
                        return null;
                    }
                } else if (getFreeSpaceMb() < 10) {
                    baseDir = context.getCacheDir();
                    if (baseDir == null) {
                        return null;
                    }
                }
                // The trailing separator lets callers append a file name directly.
                cacheDir = baseDir.getPath() + File.separator;
            }
            dirFile = new File(cacheDir);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            String path = cacheDir;
            return path;
        } catch (NullPointerException e) {
            return null;
        }
    }

    public static String readAssetText(Context context, String name) {
        try {
            return readStream(context.getAssets().open(name));
        } catch (IOException ex) {
            if (Logger.isLoggable()) {
                Logger.error(FileUtils2.class.getName(), ex.toString());
            }
            return null;
        }
    }

    public static String readFileText(File file) {
        String text = null;
        try {
            text = readStream(new FileInputStream(file));
        } catch (FileNotFoundException ex) {
            if (Logger.isLoggable()) {
                Logger.error(FileUtils2.class.getName(), ex.toString());
            }
        }
        return text;
    }

    /**
     * Every line, including the last, gets a trailing newline, and line endings become a single
     * newline. For example, "a\r\nb" reads back as "a\nb\n", and empty input reads back as an
     * empty string.
     */
    private static String readStream(InputStream inputStream) {
        String content = null;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder sb = new StringBuilder();
            while (true) {
                String line = reader.readLine();
                if (line != null) {
                    sb.append(line).append("\n");
                } else {
                    reader.close();
                    content = sb.toString();
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                        }
                    }
                    return content;
                }
            }
        } catch (IOException ex) {
            if (Logger.isLoggable()) {
                Logger.error(FileUtils2.class.getName(), ex.toString());
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                }
            }
            // content is still null here because it is assigned only after the whole stream has
            // been read, so a read error returns null.
            return content;
        } catch (Throwable th) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e3) {
                }
            }
            // Errors other than IOException close the stream and then propagate to the caller.
            throw th;
        }
    }

    public static String md5(String s) {
        String hash = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the hash of non-ASCII input depends
            // on it.
            digest.update(s.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each byte becomes two hex digits, one for its high nibble and one for its low
                // nibble. Masking with 15 removes sign extension, so byte -1 gives "ff". The 16
                // digest bytes make a 32-character lowercase string.
                sb.append(Integer.toHexString((b >> 4) & 15));
                sb.append(Integer.toHexString(b & 15));
            }
            hash = sb.toString();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return hash;
    }

    public static boolean writeFile(String path, byte[] data) {
        FileOutputStream output = null;
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            // A path without a directory part, such as "" or a bare file name, has no parent and
            // is rejected.
            if (parent == null) {
                return false;
            }
            parent.mkdirs();
            output = new FileOutputStream(path, false);
            output.write(data);
            output.flush();
            output.close();
            return true;
        } catch (IOException e) {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException ex) {
                    ErrorLogger.log(ex);
                }
            }
            // A failed write removes the partial file, so FileResourceTask will not take it for a
            // complete cached copy.
            new File(path).delete();
        }
        return false;
    }

    public static String getCachePathFor(Context context, String u) {
        // Returns an empty string, never null, when the URL is empty or no cache directory is
        // available.
        if (TextUtils.isEmpty(u)) {
            return "";
        }
        String dir = getCacheDir(context);
        if (TextUtils.isEmpty(dir)) {
            return "";
        }
        return dir + md5(u);
    }

    /**
     * Deletes depth-first, removing children before the directory. The result tells only whether
     * the directory itself was removed, so it is false if the directory did not exist or a child
     * could not be deleted.
     */
    public static boolean deleteRecursively(File dir) {
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        deleteRecursively(files[i]);
                    } else {
                        files[i].delete();
                    }
                }
            }
        }
        return dir.delete();
    }
}
