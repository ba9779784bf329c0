package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;

import com.melnovio.theme.personalized.home.safebox.FileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The safe box's files. Hiding moves a photo or video into app-private storage (photos under
 * rootDir, videos under videoDir, one folder per source folder), remembers where it came from and
 * removes it from the media store; unhiding moves it back and has it scanned again.
 */
public final class SafeBoxManager {
    private static SafeBoxManager instance;

    public final String rootDir;
    public final String videoDir;
    /** Hidden path to original path. */
    private final SharedPreferences originals;

    private SafeBoxManager(Context context) {
        File base = new File(context.getFilesDir(), "safe_box");
        rootDir = new File(base, "photo").getAbsolutePath();
        videoDir = new File(base, "video").getAbsolutePath();
        originals = context.getSharedPreferences("safe_box_files", Context.MODE_PRIVATE);
    }

    public static synchronized SafeBoxManager getInstance() {
        if (instance == null) {
            instance = new SafeBoxManager(AppContext.getAppContext());
        }
        return instance;
    }

    /** Adds every hidden file under dir to files. */
    public void collectFiles(File dir, List<FileInfo> files) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collectFiles(child, files);
            } else {
                String path = child.getAbsolutePath();
                files.add(new FileInfo(path, originals.getString(path, path), child.lastModified()));
            }
        }
    }

    /** Groups the files by their source folder, in the order the files come. */
    public static List<FileFolder> buildFolders(List<FileInfo> files) {
        Map<String, FileFolder> folders = new LinkedHashMap<>();
        for (FileInfo file : files) {
            String name = file.getFolderName();
            FileFolder folder = folders.get(name);
            if (folder == null) {
                folder = new FileFolder(name);
                folders.put(name, folder);
            }
            folder.files.add(file);
        }
        return new ArrayList<>(folders.values());
    }

    /** The hidden videos, grouped. */
    public List<FileFolder> loadFolders() {
        List<FileInfo> files = new ArrayList<>();
        collectFiles(new File(videoDir), files);
        Collections.sort(files);
        return buildFolders(files);
    }

    /** Moves media files (path = their place in the gallery) into the safe box. */
    public void hide(List<FileInfo> files, boolean video) {
        Context context = AppContext.getAppContext();
        for (FileInfo file : files) {
            File source = new File(file.path);
            File folder = new File(video ? videoDir : rootDir, file.getFolderName());
            folder.mkdirs();
            File target = new File(folder, source.getName());
            if (moveFile(source, target)) {
                originals.edit().putString(target.getAbsolutePath(), source.getAbsolutePath()).apply();
                context.getContentResolver().delete(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.MediaColumns.DATA + "=?", new String[]{source.getAbsolutePath()});
            }
        }
    }

    /** Renames source to target, or copies it across and deletes the source when a rename cannot. */
    private static boolean moveFile(File source, File target) {
        if (source.renameTo(target) || (DisplayUtils.copyFile(source, target) && source.delete())) {
            return true;
        }
        target.delete();
        return false;
    }

    /** Moves hidden files back to where they came from. */
    public void unhideFiles(List<FileInfo> files) {
        List<String> restored = new ArrayList<>();
        for (FileInfo file : files) {
            File target = new File(originals.getString(file.path, file.originalPath));
            File parent = target.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            if (moveFile(new File(file.path), target)) {
                originals.edit().remove(file.path).apply();
                restored.add(target.getAbsolutePath());
            }
        }
        MediaScannerConnection.scanFile(AppContext.getAppContext(), restored.toArray(new String[0]), null, null);
    }

    public void deleteFiles(List<FileInfo> files) {
        for (FileInfo file : files) {
            if (new File(file.path).delete()) {
                originals.edit().remove(file.path).apply();
            }
        }
    }
}
