package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Utility methods.
 */
public final class FileUtils4 {
    /**
     * Calculate the path of file in cache folder for a given url.
     *
     * @param context Context object.
     * @param url     String url.
     * @return Cache file path. The path does NOT end with a file separator.
     */
    public static String resolveCachePath(Context context, String url) {
        // The file name is the 32-character lowercase hex MD5 of the URL, so any URL becomes a
        // flat file name.
        return getCacheRoot(context) + File.separator + md5(url);
    }

    private static String cacheDir;

    /**
     * Get the cache directory.
     *
     * @param context Context.
     * @return String path of cache directory, null if no cache directory is available.
     */
    public static String getCacheRoot(Context context) {
        // Resolved once from the first context and kept for the process. External cache is
        // preferred when storage is mounted.
        if (cacheDir == null) {
            File externalFilesDir = "mounted".equals(Environment.getExternalStorageState()) ? context.getExternalCacheDir() : null;
            File dir = externalFilesDir == null ? context.getCacheDir() : externalFilesDir;
            if (dir == null)
                return null;
            cacheDir = dir.getPath();
        }
        // Recreated on every call in case the directory was cleared since it was resolved.
        new File(cacheDir).mkdirs();
        return cacheDir;
    }

    /**
     * Read a file into a String.
     *
     * @param f The file object to read.
     * @return String content of input file.
     * @throws IOException If an IO error occurred.
     */
    public static String readFileToString(File f) throws IOException {
        BufferedInputStream is = new BufferedInputStream(new FileInputStream(f));
        // Reads the whole file into one array sized to its length and decodes it with the default
        // charset.
        int len = (int) f.length();
        byte[] bytes = new byte[len];
        try {
            is.read(bytes, 0, len);
        } finally {
            is.close();
        }
        return new String(bytes);
    }

    /**
     * Calculate MD5 hash of a String.
     *
     * @param s Original String to hash.
     * @return MD5 string, null only if an exception occurred.
     */
    public static String md5(String s) {
        try {
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            algorithm.update(s.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : algorithm.digest()) {
                // Each byte becomes two hex digits, high nibble first, so leading zeros are kept.
                // For example, 0x0A becomes "0a".
                sb.append(Integer.toHexString((b >> 4) & 0xF)).append(
                        Integer.toHexString(b & 0xF));
            }
            return sb.toString();
        } catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    private static int copyToFile(InputStream in, File destFile) throws IOException {
        OutputStream out = new FileOutputStream(destFile);
        try {
            return copyStream(in, out);
        } finally {
            out.close();
        }
    }

    private static int copyStream(InputStream input, OutputStream output) throws IOException {

        // Copies in 8 KB chunks and returns the total number of bytes copied.
        byte[] buffer = new byte[8192];
        int count = 0;
        int n = 0;

        while ((n = input.read(buffer)) != -1) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    public static String join(String delimiter, Iterable<? extends CharSequence> elements) {
        // An empty delimiter means plain concatenation. For example, join(",", ["a","b"]) gives
        // "a,b" and join("", ["a","b"]) gives "ab".
        if ("".equals(delimiter))
            delimiter = null;
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (CharSequence s : elements) {
            if (!first && delimiter != null)
                sb.append(delimiter);
            else
                first = false;
            sb.append(s);
        }
        return sb.toString();
    }

    public static String substringAfterLast(String s, String last) {
        if (!TextUtils.isEmpty(s)) {
            // index + 1 skips exactly one character, so last is expected to be a single character.
            // "/a/b/c" gives "c", while a string with no separator, or one only at index 0, gives
            // "".
            int index = s.lastIndexOf(last);
            s = index > 0 ? s.substring(index + 1) : "";
        }
        return s;
    }

    /**
     * Check if the app is debuggable.
     *
     * @param context Context object.
     * @return Whether the app is in debug mode.
     */
    public static boolean isDebuggable(Context context) {
        // Computed from the first context seen and cached for the life of the process.
        return debugFlag != null ? debugFlag : (debugFlag = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }

    private static Boolean debugFlag = null;

    /**
     * Save data to a file.
     *
     * @param path Path of target file.
     * @param data Data to write out.
     * @return Whether the write was succeed.
     */
    public static boolean writeBytes(String path, byte[] data) {
        File p = new File(path);
        boolean ok;
        FileOutputStream stream = null;
        try {
            // The target file is overwritten. On any IOException the partial file is deleted, so
            // no truncated file is left behind.
            p.getParentFile().mkdirs();
            stream = new FileOutputStream(p, false);
            stream.write(data);
            stream.flush();
            stream.close();
            stream = null;
            ok = true;
        } catch (IOException e) {
            ok = false;
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e1) {
                    ErrorLogger.log(e1);
                }
            }
            p.delete();
        }
        return ok;
    }

    /**
     * Unpack a zip file to a given folder.
     *
     * @param zipFilePath Path of zip file to unpack.
     * @param outDir      The directory to unpack zip content to. Any old entries will be overwritten.
     * @return Count of unpacked files.
     * @throws IOException If an IO error occurred when accessing the zip file.
     */
    public static int unzip(String zipFilePath, String outDir) throws IOException {
        ZipFile zipFile = new ZipFile(zipFilePath);
        Enumeration<? extends ZipEntry> entries;
        entries = zipFile.entries();
        int count = 0;
        try {
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // Directory entries are skipped, because parent folders are created from each
                // file's path.
                if (entry.isDirectory())
                    continue;
                File destFile = new File(outDir + File.separator + entry.getName());
                // skip entries that would be written outside the target directory
                if (!destFile.getCanonicalPath().startsWith(new File(outDir).getCanonicalPath() + File.separator))
                    continue;
                destFile.getParentFile().mkdirs();
                copyToFile(zipFile.getInputStream(entry), destFile);
                count++;
            }
            return count;
        } finally {
            try {
                zipFile.close();
            } catch (IOException e) {
                // Ignore
            }
        }
    }

    /**
     * Returns whether f itself was deleted. Failures on children are not reported, and a missing
     * path returns false.
     */
    public static boolean deleteRecursively(File f) {
        boolean ok = false;
        if (f.isFile()) {
            ok = f.delete(); // just delete it
        } else {
            File[] files = f.exists() ? f.listFiles() : null;
            if (files != null) {
                for (File se : files) {
                    // recursively delete files
                    deleteRecursively(se);
                }
                ok = f.delete();
            }
        }
        return ok;
    }
}
