/*
 * Exposes app and mobile data usage to other components through two channels. Query URIs are
 * matched against three paths under an authority built from the package name and this class name.
 * The first two paths return cursors from the usage query classes, with the selection string
 * passed on as-is. The call method starts and stops the app-usage and mobile-usage monitors, sets
 * or clears a monthly mobile-data threshold, toggles steal monitoring, and returns total mobile
 * usage for a time range. The insert, delete and update entry points throw.
 */
package com.tormerio.device.monitor.usage.query;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.melnovio.theme.personalized.home.AppMobileUsageQuery;
import com.melnovio.theme.personalized.home.AppUsageMonitor;
import com.melnovio.theme.personalized.home.AppUsageQuery;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.MobileUsageMonitor;
import com.melnovio.theme.personalized.home.MobileUsageQuery;

public class AppUsageProvider extends ContentProvider {

    private static final int MATCH_APP_USAGE = 1;
    private static final int MATCH_APP_MOBILE_USAGE = 2;
    private static final int MATCH_APP_MOBILE_USAGE_DETAIL = 3;
    /**
     * The matcher is static and shared by all instances, and it is filled only in onCreate, so no
     * match succeeds before onCreate runs.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    @Override
    public boolean onCreate() {
        uriMatcher.addURI(AppContext.getAppContext().getPackageName() + "." + getClass().getName(), "query_app_usage", MATCH_APP_USAGE);
        uriMatcher.addURI(AppContext.getAppContext().getPackageName() + "." + getClass().getName(), "query_app_mobile_usage", MATCH_APP_MOBILE_USAGE);
        uriMatcher.addURI(AppContext.getAppContext().getPackageName() + "." + getClass().getName(), "query_app_mobile_usage_detail", MATCH_APP_MOBILE_USAGE_DETAIL);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        Cursor cursor = null;
        // The detail path and any unmatched URI both return null, because the cursor stays unset.
        switch (uriMatcher.match(uri)) {
            case MATCH_APP_USAGE:
                cursor = AppUsageQuery.query(selection);
                break;
            case MATCH_APP_MOBILE_USAGE:
                cursor = AppMobileUsageQuery.query(selection);
                break;
            case MATCH_APP_MOBILE_USAGE_DETAIL:
                break;
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle result = new Bundle();

        switch (method) {
            case "START_APP_MONITOR":
                AppUsageMonitor appUsageMonitor = AppUsageMonitor.Holder.getInstance();
                // Enabling comes before startMonitoring, matching the reverse order used in the
                // stop branch.
                AppUsageMonitor.setEnabled(true);
                appUsageMonitor.startMonitoring();
                break;
            case "STOP_APP_MONITOR":
                appUsageMonitor = AppUsageMonitor.Holder.getInstance();
                // The compare-and-set lets only one stop run the teardown, and only if monitoring
                // was on. A second stop, or a stop without a start, does nothing, and
                // setEnabled(false) is skipped.
                if (appUsageMonitor.monitoring.compareAndSet(true, false)){
                    if (null != appUsageMonitor.handler) {
                        // A null token removes every pending callback and message, including any
                        // queued message code 100 from the session-start receiver.
                        appUsageMonitor.handler.removeCallbacksAndMessages(null);
                    }
                    if (null != appUsageMonitor.query){
                        appUsageMonitor.query.cancel();
                        // Clearing the reference means the cancelled query is not reused once
                        // monitoring starts again.
                        appUsageMonitor.query = null;
                    }
                    AppUsageMonitor.setEnabled(false);
                }
                break;

            case "START_MOBILE_MONITOR":
                MobileUsageMonitor.Holder.getInstance().start();
                break;
            case "STOP_MOBILE_MONITOR":
                MobileUsageMonitor.Holder.getInstance().stop();
                break;

            case "START_MOBILE_THRESHOLD":
                // Null extras leave the threshold untouched. Missing keys read as 0 for the start
                // day and the byte limit.
                if (null != extras ){
                    int startDateInMonth = extras.getInt("startDateInMonth");
                    long thresholdBytes = extras.getLong("thresholdBytes");
                    MobileUsageMonitor.Holder.getInstance().setThreshold(startDateInMonth, thresholdBytes);
                }
                break;
            case "STOP_MOBILE_THRESHOLD":
                MobileUsageMonitor.Holder.getInstance().clearThreshold();
                break;
            case "START_MOBILE_STEAL_MONITOR":
                MobileUsageMonitor.Holder.getInstance().setStealMonitor(true);
                break;
            case "STOP_MOBILE_STEAL_MONITOR":
                MobileUsageMonitor.Holder.getInstance().setStealMonitor(false);
                break;


            case "GET_MOBILE_USAGE_TOTAL":
                if (null != extras){
                    long startTime = extras.getLong("startTime");
                    long endTime = extras.getLong("endTime");
                    long totalMobileUsage = 0;
                    try {
                        // Any failure is swallowed, so the caller gets 0 and cannot tell an error
                        // from zero usage.
                        totalMobileUsage = MobileUsageQuery.getInstance().queryTotal(startTime, endTime);
                    } catch (Exception e) {
                    }
                    // The total is stored under the method name itself, "GET_MOBILE_USAGE_TOTAL".
                    // With null extras the bundle comes back empty and has no such key.
                    result.putLong(method, totalMobileUsage);
                }
                break;

        }
        return result;
    }

}
