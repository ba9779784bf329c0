/*
 * Gives other components access to the foreground-app monitor through ContentProvider.call, and
 * the static helpers at the bottom wrap those calls through ProviderCaller. The monitor singleton
 * is first created when the first session-start event arrives. After that, callers can read the
 * top app, start or stop periodic monitoring under a caller-supplied key, or broadcast a new top
 * app. Broadcasting does not store the value. It only notifies content observers of a URI that
 * carries the package name as a query parameter. Only call is used: query does nothing, and
 * insert, delete and update throw.
 */
package com.tormerio.device.monitor.topapp;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.melnovio.theme.personalized.home.EventBus;
import com.melnovio.theme.personalized.home.Event;
import com.melnovio.theme.personalized.home.EventListener;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.ProviderCaller;
import com.melnovio.theme.personalized.home.TopAppMonitor2;
import com.melnovio.theme.personalized.home.UriGenerator;

public class TopAppProvider extends ContentProvider {
	@Override
	public boolean onCreate() {
		// The listener creates the monitor, then unregisters itself, so this happens once, on the
		// first session-start event only.
		EventBus.register("hs.app.session.SESSION_START", new EventListener() {
			@Override public final void onEvent(String key, Event event) {
				TopAppMonitor2.getInstance();
				EventBus.unregister(this);
			}
		});
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
	                    String sortOrder) {
		return null;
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
		Bundle bundle = new Bundle();
		switch (method){
			case "GET_TOP_APP":{
				TopAppMonitor2 topAppMonitor2 = TopAppMonitor2.getInstance();
				String result;
				// While monitoring is running, the cached package is returned without a new
				// lookup. Otherwise the monitor queries the top app on demand.
				if(topAppMonitor2.running.get()){
					result = topAppMonitor2.currentPackage;
				}else{
					result = topAppMonitor2.queryTopApp();
				}
				bundle.putString("EXTRA_TOP_APP_PACKAGE_NAME", result);
				break;
			}
			case "START_MONITOR":{
				// A missing frequency reads as 0. The unique string identifies the caller, so
				// STOP_MONITOR must pass the same value.
				long frequency = extras.getLong("EXTRA_FREQUENCY");
				String uniqueString = extras.getString("EXTRA_UNIQUE_STRING");
				TopAppMonitor2.getInstance().startMonitor(frequency, uniqueString);
				break;
			}
			case "STOP_MONITOR":{
				String uniqueString = extras.getString("EXTRA_UNIQUE_STRING");
				TopAppMonitor2.getInstance().stopMonitor(uniqueString);
				break;
			}
			case "SET_TOP_APP":{
				ContentResolver resolver = AppContext.getAppContext().getContentResolver();
				// Observers of this URI read the new package from the query parameter, for example
				// ...?PROVIDER_OBSERVER_NOTIFY_TOP_APP_CHANGE_EXTRA_KEY=com.example.app. The
				// provider keeps no copy of it.
				Uri topAppChangeUri = UriGenerator.generateUri(TopAppProvider.class, "PROVIDER_OBSERVER_NOTIFY_TOP_APP_CHANGE_URI_PATH");
				String topAppPackageName = extras.getString("EXTRA_TOP_APP_PACKAGE_NAME");
				topAppChangeUri = topAppChangeUri.buildUpon().appendQueryParameter("PROVIDER_OBSERVER_NOTIFY_TOP_APP_CHANGE_EXTRA_KEY", topAppPackageName).build();
				resolver.notifyChange(topAppChangeUri, null);
				break;
			}
		}
		return bundle;
	}

	/**
	 * Sends SET_TOP_APP with the package name in the extras, so registered observers are notified
	 * wherever the provider runs.
	 */
	public static void setTopAppPackage(String topAppPackage){
		Bundle b = new Bundle();
		b.putString("EXTRA_TOP_APP_PACKAGE_NAME", topAppPackage);
		ProviderCaller.call(UriGenerator.generateUri(TopAppProvider.class), "SET_TOP_APP", null, b);
	}

	public static String getTopAppPackage(){
		Bundle bundle = ProviderCaller.call(UriGenerator.generateUri(TopAppProvider.class), "GET_TOP_APP", null, null);
		return bundle.getString("EXTRA_TOP_APP_PACKAGE_NAME");
	}

	public static void startMonitor(long frequency, String uniqueString){
		Bundle bundle = new Bundle();
		bundle.putLong("EXTRA_FREQUENCY", frequency);
		bundle.putString("EXTRA_UNIQUE_STRING", uniqueString);
		ProviderCaller.call(UriGenerator.generateUri(TopAppProvider.class), "START_MONITOR", null, bundle);
	}

	public static void stopMonitor(String uniqueString){
		Bundle bundle = new Bundle();
		bundle.putString("EXTRA_UNIQUE_STRING", uniqueString);
		ProviderCaller.call(UriGenerator.generateUri(TopAppProvider.class), "STOP_MONITOR", null, bundle);
	}
}
