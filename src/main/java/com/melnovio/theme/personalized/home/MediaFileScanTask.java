/*
 * Runs a media store query in a background task to find large files by extension, wraps each row
 * as an HSCommonFileCache and returns them in a map keyed by each item's suffix field.
 * doInBackground passes the suffix list to scanFilesBySuffix, which builds the SQL selection,
 * walks the cursor while the task is running and posts a ProgressInfo for each grouped file.
 */
package com.melnovio.theme.personalized.home;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.tormerio.device.clean.junk.cache.nonapp.commonrule.HSApkInfo;
import com.tormerio.device.clean.junk.cache.nonapp.commonrule.HSCommonFileCache;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Queries the media store for files with the given suffixes and at least minSize bytes, grouping
 * the results by each item's suffix.
 */
public final class MediaFileScanTask extends BackgroundTask<List<String>, ProgressInfo, Map<String, List<HSCommonFileCache>>> {
    /**
     * Inclusive lower bound in bytes on the _size column; 0 lets files of every size match.
     */
    private long minSize = 0L;
    @Override
    protected final Map<String, List<HSCommonFileCache>> doInBackground(final List<String>[] array) {
        return this.scanFilesBySuffix(array);
    }

    public MediaFileScanTask(final long minSize, final TaskCallback<ProgressInfo, Map<String, List<HSCommonFileCache>>> callback) {
        super(callback);
        this.minSize = minSize;
    }

    /**
     * Only the first list is read; a null varargs, no lists or an empty suffix list returns an
     * empty map without querying.
     */
    private Map<String, List<HSCommonFileCache>> scanFilesBySuffix(final List<String>... array) {
        final HashMap<String, List<HSCommonFileCache>> grouped = new HashMap<String, List<HSCommonFileCache>>();
        if (array != null && array.length > 0) {
            final List<String> suffixes = array[0];
            // Selection matches files of at least minSize whose path ends with one of the given suffixes.
            String where = "_size >= " + this.minSize + " and " + "(1=2 ";
            final ArrayList<String> likeArgs = new ArrayList<String>();
            for (final String suffix : suffixes) {
                where = where + " or _data like ? ";
                likeArgs.add("%." + suffix);
            }
            final String selection = where + ")";
            final String[] selectionArgs = new String[likeArgs.size()];
            likeArgs.toArray(selectionArgs);
            if (likeArgs.size() > 0) {
                Cursor query = null;
                try {
                    query = AppContext.getAppContext().getContentResolver().query(MediaStore.Files.getContentUri("external"), new String[]{"_data"}, selection, selectionArgs, null);
                    if (query != null) {
                        final int count = query.getCount();
                        final int columnIndex = query.getColumnIndex("_data");
                        int n = 0;
                        // The loop stops early once isRunning() reports false, and the files
                        // grouped so far are returned.
                        while (query.moveToNext() && this.isRunning()) {
                            File file = new File(query.getString(columnIndex));
                            if (!file.exists()) {
                                // Ask the media scanner to drop the stale entry.
                                AppContext.getAppContext().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
                            }
                            // A row whose wrapping throws is logged and skipped, unless
                            // DebugFlags.isDebug() is true, in which case the exception leaves the
                            // loop.
                            try {
                                final HSCommonFileCache hsCommonFileCache = new HSCommonFileCache(file);
                                if (hsCommonFileCache.hasSuffix("apk")) {
                                    hsCommonFileCache.apkInfo = new HSApkInfo(new File(hsCommonFileCache.path));
                                }
                                // Grouping uses the suffix that HSCommonFileCache computed for the
                                // file, not the requested suffix string.
                                final String suffix = hsCommonFileCache.suffix;
                                List<HSCommonFileCache> group;
                                if ((group = grouped.get(suffix)) == null) {
                                    group = new ArrayList<HSCommonFileCache>();
                                }
                                group.add(hsCommonFileCache);
                                grouped.put(suffix, group);
                                // n counts only rows that were grouped, so the last update can
                                // show fewer items than count, the cursor's row count.
                                this.postOnProgressUpdated(new ProgressInfo(++n, count, hsCommonFileCache));
                            } catch (Exception e) {
                                if (DebugFlags.isDebug()) {
                                    throw e;
                                }
                                ErrorLogger.log(e);
                            }
                        }
                    }
                } catch (Exception e) {
                    if (DebugFlags.isDebug()) {
                        throw e;
                    }
                    ErrorLogger.log(e);
                } finally {
                    if (query != null) {
                        query.close();
                    }
                }
            }
        }
        return grouped;
    }
}
