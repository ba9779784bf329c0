/*
 * Callback that turns a screen id into a workspace page index. It stores the index in
 * launcher.lastPageIndex and passes it to the listener.
 */
package com.melnovio.theme.personalized.home;

public final class ActiveSession$29 implements ComponentUid.ScreenIdCallback {
	final DesktopLauncher launcher;
	final DesktopLauncher.PageIndexListener currentIndexResult;

	@Override
	public final void onScreenId (long itemId){
		// When the launcher is destroyed, neither the field nor the listener is updated, so the
		// listener gets no call at all.
		if (!this.launcher.isDestroyed()) {
			int currentIndex = this.launcher.workspace.getPageIndexForScreenId(itemId, false);
			// The index is stored before the listener runs, so the listener can already read it
			// from the launcher.
			launcher.lastPageIndex = currentIndex;
			currentIndexResult.onIndexChanged(currentIndex);
			}
	}
	
	public ActiveSession$29 (final DesktopLauncher launcher,
			final DesktopLauncher.PageIndexListener currentIndexResult) {
		this.launcher = launcher;
		this.currentIndexResult =currentIndexResult;
	}
}
