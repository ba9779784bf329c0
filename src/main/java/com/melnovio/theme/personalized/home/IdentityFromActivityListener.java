/*
 * Handles a bus event by unlocking the app for the menu held by the given UnlockListener; the
 * action name and event are ignored.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.applock.lockscreen.AppLockFloatWindow;

public final class IdentityFromActivityListener implements EventListener {

	private final AppLockFloatWindow.OptionsMenu.UnlockListener holder;

	@Override
	public final void onEvent(String action, Event event) {
		AppLockFloatWindow.unlockApp(this.holder.menu);
	}

	public IdentityFromActivityListener(AppLockFloatWindow.OptionsMenu.UnlockListener holder) {
		this.holder = holder;
	}
}
