/*
 * Reacts to an ad click event in a shared folder. It logs analytics for the folder placement,
 * clears the folder's activeBinder if that is the ad that fired, and records the ad click for the
 * app drawer folder screen.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.desktop.folder.SharedFolder;

public final class FolderItemRemovedListener implements NativeAdAdapter.EventListener
{
	private final SharedFolder folder;

	public FolderItemRemovedListener(SharedFolder folder)
	{
		this.folder = folder;
	}

	@Override
	public final void onEvent(BaseAd target)
	{
		SharedFolder f = this.folder;
		Analytics.logEvent("ThreeInOneAds_Clicked_In_App", new String[]{"type", "Folder"});
		// This is an identity comparison, so only the exact ad object currently bound is cleared.
		if (f.activeBinder == target)
		{
			f.activeBinder = null;
		}
		ScreenTracker.logUserAdClick("AppDrawerFolder");
	}
}
