/*
 * Runnable that calls openDesktop on the launcher when it runs.
 */
package com.melnovio.theme.personalized.home;

final class ActiveSession$4 implements Runnable {
	final DesktopLauncher launcher;

	
	@Override
	public final void run (){
		this.launcher.openDesktop();
	}
	
	
	 ActiveSession$4 (final DesktopLauncher launcher) {
		this.launcher =launcher;
	}
	
}
