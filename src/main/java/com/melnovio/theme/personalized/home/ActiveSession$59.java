/*
 * Runnable that calls showSetAsDefaultWizardNow on the launcher when it runs.
 */
package com.melnovio.theme.personalized.home;

final class ActiveSession$59 implements Runnable {
	final DesktopLauncher launcher;
		
	@Override
	public final void run (){
		this.launcher.showSetAsDefaultWizardNow();
	}
	
	
	 ActiveSession$59 (final DesktopLauncher launcher) {
		this.launcher =launcher;
	}
	
}
