/*
 * Re-evaluates the primary ad placement whenever the observed content changes, enabling it only
 * with a connection and a supported device.
 */
package com.melnovio.theme.personalized.home;

import android.database.ContentObserver;
import android.os.Handler;

public final class RequestAdObserver extends ContentObserver {

	public RequestAdObserver(Handler handler) {
		super(handler);
	}

	@Override
	public final void onChange(boolean selfChange) {
		AdHelper.requestAd();
	}
}
