/*
 * Background task that reads per-app scores from a content provider and writes them onto the app
 * records it returns. It builds a selection of quoted, lower-cased package names and queries the
 * AppUsageProvider URI built by UriGenerator. For each cursor row it sets runningShare and
 * totalShare on the matching app and posts a progress record. The running state is checked before
 * the query and on every row, and cancel also fires a CancellationSignal so a query in progress
 * can stop. Every path that completes returns the app list, scored or not, and closes the cursor.
 */
package com.melnovio.theme.personalized.home;

import android.database.Cursor;
import android.os.Build;
import android.os.CancellationSignal;

import com.tormerio.device.common.AppInfoProvider;
import com.tormerio.device.common.HSAppFilter;
import com.tormerio.device.common.HSAppUsageInfo;
import com.tormerio.device.monitor.usage.query.AppUsageProvider;

import java.util.Iterator;
import java.util.List;

public final class UsageDbQuery extends BackgroundTask {

    /**
     * Created only on API 16 and above, where ContentResolver.query accepts a CancellationSignal.
     */
    private CancellationSignal signal;
    private boolean supportsCancel = false;

    public UsageDbQuery(BackgroundTask.TaskCallback taskCallback) {
        super(taskCallback);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.signal = new CancellationSignal();
        }
        // Set for every instance, so queryUsage takes its app list from AppProcessQuery.
        this.supportsCancel = true;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return queryUsage((HSAppFilter[]) params);
    }


    private List<HSAppUsageInfo> queryUsage(HSAppFilter... filters) {
        Cursor query;
        // Only the first filter is used; if none is given, a new default HSAppFilter is used.
        HSAppFilter filter = (filters == null || filters.length <= 0) ? null : filters[0];
        if (filter == null) {
            filter = new HSAppFilter();
        }

        List installedAppList = supportsCancel ? AppProcessQuery.query(HSAppUsageInfo.class, filter) : AppInfoProvider.getInstalledAppList(HSAppUsageInfo.class, filter);
        // A stopped task returns the unscored list before touching the provider.
        if (!isRunning()) {
            return installedAppList;
        } else {
            new StringBuilder("appUsageInfoList:").append(installedAppList.size());
            if (installedAppList.size() <= 0) {
                return installedAppList;
            } else {
                // Selection is a comma separated list of quoted package names.
                StringBuilder sb = new StringBuilder();
                Iterator iterator = installedAppList.iterator();

                while (iterator.hasNext()) {
                    HSAppUsageInfo info = (HSAppUsageInfo) iterator.next();
                    UsageUtils.prepareInfo(info);
                    // For apps a.b and C.D, the selection becomes 'a.b','c.d' once the trailing
                    // comma is removed below.
                    sb.append("'").append(info.getPackageName().toLowerCase()).append("',");
                }
                if (sb.length() > 0) {
                    sb = sb.deleteCharAt(sb.length() - 1);
                }

                query = null;
                try {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        query = AppContext.getAppContext().getContentResolver().query(UriGenerator.buildUri(AppUsageProvider.class, "query_app_usage"), null, sb.toString(), null, null, this.signal);
                    } else {
                        query = AppContext.getAppContext().getContentResolver().query(UriGenerator.buildUri(AppUsageProvider.class, "query_app_usage"), null, sb.toString(), null, null);
                    }
                    if (query != null) {
                        int count = query.getCount();
                        // index counts only rows that matched an app, so the last position can
                        // stay below count when some rows have no match.
                        int index = 0;
                        while (query.moveToNext()) {
                            // A cancel between rows closes the cursor and returns the list with
                            // only the rows read so far applied.
                            if (!isRunning()) {
                                if (query != null) {
                                    query.close();
                                }
                                return installedAppList;
                            }
                            String packageName = query.getString(query.getColumnIndex("package_name"));

                            float scoreInRunning = query.getFloat(query.getColumnIndex("scoreInRunning"));
                            float scoreInAll = query.getFloat(query.getColumnIndex("scoreInAll"));

                            Iterator infoIterator = installedAppList.iterator();
                            while (true) {
                                if (infoIterator.hasNext()) {
                                    HSAppUsageInfo appInfo = (HSAppUsageInfo) infoIterator.next();
                                    // Names compare case-insensitively, matching the lower-cased
                                    // names sent in the selection.
                                    if (appInfo.getPackageName().equalsIgnoreCase(packageName)) {
                                        // Negative scores are stored as 0; for example, a row with
                                        // scoreInRunning -0.3 gives runningShare 0.
                                        if (scoreInRunning <= 0.0f) {
                                            scoreInRunning = 0.0f;
                                        }
                                        appInfo.runningShare = scoreInRunning;
                                        if (scoreInAll <= 0.0f) {
                                            scoreInAll = 0.0f;
                                        }
                                        appInfo.totalShare = scoreInAll;
                                        index++;
                                        postOnProgressUpdated(new ProgressInfo2(index, count, appInfo));
                                        // Only the first app with this package name gets the row's
                                        // scores.
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                    }

                    if (query != null) {
                        query.close();
                    }
                    return installedAppList;

                } catch (Exception error) {
                    // A query or cursor failure is logged, and the partly scored list is still
                    // returned.
                    ErrorLogger.log(error);

                    if (query == null) {
                        return installedAppList;
                    } else {
                        query.close();
                        return installedAppList;
                    }
                } catch (Throwable throwable) {
                    // Throwables that are not Exceptions close the cursor and propagate.
                    if (query != null) {
                        query.close();
                    }
                    throw throwable;
                }
            }
        }
    }

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        // The signal fires only when interruption is allowed; super.cancel still runs in every
        // case.
        if (mayInterruptIfRunning && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && this.signal != null) {
            this.signal.cancel();
        }
        return super.cancel(mayInterruptIfRunning);
    }


}
