/*
 * Completion step for switching to choice 1 from a theme pack: it asks the picker to apply the
 * default theme id from ThemeRepository.
 */
package com.melnovio.theme.personalized.home;

final class IconPackDefaultRunnable implements Runnable 
{
	private final IconPackPicker picker;
	
	@Override
	public final void run()
	{
		picker.showMessage(ThemeRepository.defaultThemeId());
	}
	
	IconPackDefaultRunnable(IconPackPicker container)
	{
		picker = container;
	}

}
