/*
 * Runnable that calls postSpringLoadedOpen on the launcher with false and 0.
 */
package com.melnovio.theme.personalized.home;

final class ActiveSession$2 implements Runnable {
	final DesktopLauncher launcher;
		
	@Override
	public final void run (){
		this.launcher.postSpringLoadedOpen(false, 0);
	}
	
	
	 ActiveSession$2 (final DesktopLauncher launcher) {
		this.launcher =launcher;
	}
	
}
