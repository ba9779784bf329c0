/*
 * Completion step that asks the picker to apply the chosen theme by its package name once the icon
 * pack changes have loaded.
 */
package com.melnovio.theme.personalized.home;

final class IconPackApplyRunnable implements Runnable 
{
	private final IconPackPicker picker;
	private final ThemeItem theme;
	
	@Override
	public final void run()
	{
		picker.showMessage(theme.packageName);
	}

	IconPackApplyRunnable(IconPackPicker container, ThemeItem theme)
	{
		picker = container;
		this.theme = theme;
	}
}
