/*
 * Refreshes the shared AppEnvironment and, only when its page state is then STATE_TWO, logs the
 * wallpaper click with BitmapDecoder's current name as WallpaperName.
 */
package com.melnovio.theme.personalized.home;

public final class WallpaperSetRunnable implements Runnable {
	public static final Runnable INSTANCE = new WallpaperSetRunnable();
	
	private WallpaperSetRunnable() {
	}
	
	@Override
	public void run() {
		AppEnvironment.getInstance().refresh();
		if (AppEnvironment.getInstance().pageState == PageState.STATE_TWO) {
			Analytics.logEvent("Opening_SetAsWallpaper_Clicked", true, new String[]{"WallpaperName", BitmapDecoder.getInstance().getName()});
		}
	}
}
