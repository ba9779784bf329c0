/*
 * Schedules the launcher's first-draw work once the workspace first draws, then unregisters
 * itself. On the first onDraw, and only if the launcher is not destroyed, it posts
 * firstDrawRunnable to the workspace 500 ms later and posts a second runnable that removes this
 * listener. The isDrawn flag keeps later draws from scheduling the work again before that removal
 * runs.
 */
package com.melnovio.theme.personalized.home;

import android.view.ViewTreeObserver;

public final class   ActiveSession$10 implements ViewTreeObserver.OnDrawListener {
	final DesktopLauncher launcher;
	/**
	 * Set on the first qualifying draw and never cleared.
	 */
	private boolean isDrawn;

	
	public ActiveSession$10 (final DesktopLauncher launcher) {
		this.launcher =launcher;
		this.isDrawn = false;
	}

	@Override
	public final void onDraw () {
		if (!this.isDrawn && !this.launcher.isDestroyed()) {
			this.isDrawn = true;
			this.launcher.workspace.postDelayed(this.launcher.firstDrawRunnable, 500L);
			final ActiveSession$10 listener = this;
			// A draw listener cannot be removed while it is being dispatched, so unregister on a later pass
			this.launcher.workspace.post(new Runnable() {
				@Override
				public final void run() {
					// The removal runs on a later pass, so the destroyed state and the observer
					// are checked again at that point.
					if (!ActiveSession$10.this.launcher.isDestroyed() && ActiveSession$10.this.launcher.workspace.getViewTreeObserver() != null) {
						ActiveSession$10.this.launcher.workspace.getViewTreeObserver()
								.removeOnDrawListener(listener);
					}
				}
			});
		}
	}
	
}
