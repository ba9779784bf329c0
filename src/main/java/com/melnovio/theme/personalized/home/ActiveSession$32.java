/*
 * Runnable that turns workspace touch handling back on, but skips it if the launcher is destroyed
 * by the time it runs.
 */
package com.melnovio.theme.personalized.home;

public final class   ActiveSession$32 implements Runnable {
		 final DesktopLauncher launcher;

	
	@Override
	public final void run (){
		if (!this.launcher.isDestroyed()) {
			this.launcher.workspace.setHandleTouchEvent(true);
		}
	}
	
	 public ActiveSession$32 (final DesktopLauncher launcher) {
		this.launcher =launcher;
	}
}
