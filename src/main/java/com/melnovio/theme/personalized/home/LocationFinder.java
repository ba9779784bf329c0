/*
 * Gets the device location through Google Play Services when they are available, using a
 * fused-location client and request built in the constructor. Connection failures and location
 * results go to the single callback field. LocationRequestTask starts updates once the client is
 * connected, and LocationTimeoutTask reports failure and then calls release. release disconnects
 * the client, drops the callback, removes the platform updater's listeners and cancels both
 * delayed tasks. getLastKnownLocation is a separate static lookup over the platform
 * LocationManager's cached fixes.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.text.SimpleDateFormat;

public final class LocationFinder implements GoogleApiClient.OnConnectionFailedListener,
		GoogleApiClient.ConnectionCallbacks, LocationListener {
	public Context context;
	public GoogleApiClient client;
	LocationRequest locationRequest;
	private Handler handler;
	public LocationUpdater updater;
	public LocationCallback callback;
	public DelayedTask2 timeoutTask;
	public DelayedTask2 requestTask;
	public int requestTimeout;
	public boolean playServicesAvailable;
	/**
	 * Static and read in the constructor, so a change affects only finders built afterwards.
	 */
	public static float minDisplacement = 100f;

	public LocationFinder(Context context) {
		super();
		this.requestTimeout = 30000;
		this.context = context;
		this.handler = new Handler();
		// Without Play Services, locationRequest and client stay null, and LocationRequestTask
		// returns at once.
		if(this.isPlayServicesAvailable()) {
			// Updates every 5 s, at most every 1 s, high accuracy (100). A negative minDisplacement
			// aborts construction with IllegalArgumentException.
			this.locationRequest = LocationRequest.create().setInterval(5000L).setFastestInterval(1000L)
					.setPriority(100).setSmallestDisplacement(LocationFinder.minDisplacement);
			this.client = new GoogleApiClient.Builder(context).addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
		}
	}

	private boolean isPlayServicesAvailable() {
		try {
			// 0 is ConnectionResult.SUCCESS; any other code, or an exception from the check,
			// leaves the flag false.
			boolean available = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.context) == 0 ? true : false;
			this.playServicesAvailable = available;
		}
		catch(Exception e) {
			this.playServicesAvailable = false;
		}

		return this.playServicesAvailable;
	}

	// Returns the newest unexpired last known location over all enabled providers.
	public static Location getLastKnownLocation() {
		LocationManager manager = ((LocationManager)AppContext.getAppContext().getSystemService(Context.LOCATION_SERVICE));
		int expireSeconds = ConfigReader.getInt(-1, new String[]{"libCommons", "LocationManager", "LastKnownLocationExpireTime"});
		Location bestLocation = null;
		// A missing or non-positive configured value falls back to 1800 seconds.
		if(expireSeconds <= 0) {
			expireSeconds = 1800;
		}

		// newestTime starts at the oldest fix time still accepted and rises to each accepted fix's
		// time, so each later provider must offer a strictly newer fix. Example: an expiry of 1800
		// s at now = 10,000,000 ms gives a floor of 8,200,000 ms.
		long newestTime = System.currentTimeMillis() - ((long)(expireSeconds * 1000));
		// Providers are checked in this order; when two times are equal the earlier provider wins,
		// because the test is strictly greater.
		String[] providers = new String[]{"gps", "network", "passive"};
		int i;
		for(i = 0; i < 3; ++i) {
			String provider = providers[i];
			Location candidate;
			if(manager.isProviderEnabled(provider)) {
				candidate = null;
				// A SecurityException, as thrown without location permission, leaves candidate
				// null, so this provider is skipped.
				try {
					candidate = manager.getLastKnownLocation(provider);
				}
				catch(SecurityException e) {
					if(DebugFlags.isDebug()) {
						e.toString();
					}
				}

				if(DebugFlags.isLogEnabled() && candidate != null) {
					String time = new SimpleDateFormat("HH:mm:ss").format(Long.valueOf(candidate.getTime()));
				}

				// Fixes timestamped in the future are rejected along with expired ones; a rejected
				// or missing fix keeps the previous best.
				if(candidate != null && candidate.getTime() <= System.currentTimeMillis() && candidate.getTime() > newestTime) {
					newestTime = candidate.getTime();
				}
				else {
					candidate = bestLocation;
				}
			}
			else {
				candidate = bestLocation;
			}

			bestLocation = candidate;
		}

		// Null when no enabled provider has an unexpired fix.
		return bestLocation;
	}

	public final void release() {
		// Only a connected client has fused updates to remove; either way the client is
		// disconnected.
		if(this.client != null && this.client.isConnected()) {
			LocationServices.FusedLocationApi.removeLocationUpdates(this.client, ((LocationListener)this));
			this.client.disconnect();
		}
		else if(this.client != null) {
			this.client.disconnect();
		}

		// With the callback cleared, results or failures that arrive later reach no one.
		this.callback = null;
		this.client = null;
		if(this.updater != null) {
			this.updater.removeUpdates();
			this.updater = null;
		}

		if(this.timeoutTask != null) {
			this.timeoutTask.cancel();
			this.timeoutTask = null;
		}

		if(this.requestTask != null) {
			this.requestTask.cancel();
		}
	}

	@Override
	public final void onConnectionFailed(ConnectionResult connectionResult) {
		int errorCode = connectionResult.getErrorCode();
		if(this.callback != null) {
			this.callback.onFailure();
		}
	}

	@Override
	public final void onConnected(Bundle bundle) {

	}

	@Override
	public final void onConnectionSuspended(int cause) {

	}

	@Override
	public final void onLocationChanged(Location location) {
		if(this.callback == null) {
			return;
		}

		this.callback.onLocation(location);
	}
}
