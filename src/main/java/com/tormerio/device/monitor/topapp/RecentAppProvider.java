/*
 * Exposes recent-app tracking to other components through ContentProvider.call, with a single
 * RecentAppManager created in onCreate and shared by every call. A start call sets the tracking
 * window, refreshes the manager's monitors and attaches its usage-access and accessibility
 * listeners. A stop call detaches those listeners and the top-app listener, and clears the
 * manually recorded apps. A list call returns the manager's current recent apps. The query,
 * insert, delete and update entry points do nothing.
 */
package com.tormerio.device.monitor.topapp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.melnovio.theme.personalized.home.AccessibilityServiceManager;
import com.melnovio.theme.personalized.home.RecentAppManager;
import com.melnovio.theme.personalized.home.TopAppMonitor;
import com.melnovio.theme.personalized.home.UsageAccessMonitor;

public class RecentAppProvider extends ContentProvider {
	private RecentAppManager recentAppTracker;
	
	public RecentAppProvider() {
	}

	@Override
	public boolean onCreate() {
		recentAppTracker = new RecentAppManager();
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
	                    String sortOrder) {
		return null;
	}

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle bundle = new Bundle();
		// Switching on a null method string throws NullPointerException; any unrecognised method
		// returns an empty bundle.
		switch (method) {
		case "METHOD_START_RECENT_APP":
				// A missing extra reads as 0 minutes, and extras must be non-null for this branch.
				recentAppTracker.recentWindowMinutes = extras.getInt("EXTRA_RECENT_MINUTE_COUNT");
				recentAppTracker.updateMonitors();
				UsageAccessMonitor.SingletonHolder.getInstance().addListener(recentAppTracker.usageAccessListener);
				AccessibilityServiceManager.InstanceHolder.getInstance().addListener(recentAppTracker.accessibilityListener);
			break;
		case "METHOD_STOP_RECENT_APP":
				TopAppMonitor.SingletonHolder.getInstance().removeListener(recentAppTracker.topAppListener);
				TopAppMonitor.SingletonHolder.getInstance().setTopAppPackage("RecentAppManager");
				UsageAccessMonitor.SingletonHolder.getInstance().removeListener(recentAppTracker.usageAccessListener);
				AccessibilityServiceManager.InstanceHolder.getInstance().removeListener(recentAppTracker.accessibilityListener);
				recentAppTracker.manualRecentApps.clear();
			break;
		case "METHOD_GET_RECENT_APP_LIST":
				bundle.putStringArrayList("EXTRA_RECENT_APP_LIST", recentAppTracker.getRecentApps());
			break;
		}
		return bundle;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
