/*
 * Dialog click handler that applies the language string at the tapped index. If setAppLocale
 * reports success, it dismisses the dialog while the activity is still alive and then finishes the
 * activity; on failure the dialog stays open.
 */
package com.melnovio.theme.personalized.home;

import android.content.DialogInterface;

import com.melnovio.theme.personalized.home.settings.LauncherSettingsActivity;

public final class LauncherSettingsClickListener2 implements DialogInterface.OnClickListener
{
	private final LauncherSettingsActivity activity;
	private final String[] items;

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		if (LauncherSettingsActivity.setAppLocale(items[which]))
		{
			if (!StatusBarUtils.isActivityDestroyed(activity))
				dialog.dismiss();
			activity.finish();
		}
	}

	public LauncherSettingsClickListener2(LauncherSettingsActivity context, String[] listItems)
	{
		activity = context;
		items = listItems;
	}
}
