/*
 * Theme apply listener that has the picker open desktop settings once the theme is applied; both
 * arguments are ignored.
 */
package com.melnovio.theme.personalized.home;

import android.content.Intent;

final class IconPackDialogCallback implements ThemeApplier.ThemeApplyListener
{
	private final IconPackPicker picker;
	
	@Override
	public final void onApplied(String themePackage, Intent themeIntent)
	{
    picker.openDesktopSettings();
	}

	IconPackDialogCallback(IconPackPicker container)
	{
		picker = container;
	}		
}
