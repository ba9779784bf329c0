/*
 * Runnable that moves the launcher into the spring-loaded state of whichever panel is showing. The
 * all-apps check comes first and wins if both panels are showing, and with neither showing the
 * state stays unchanged.
 */
package com.melnovio.theme.personalized.home;

public final class   ActiveSession$34 implements Runnable {
	 final DesktopLauncher launcher;
	
	@Override
	public final void run (){
		if (this.launcher.isAllAppsSpringLoadedShowing()) {
			this.launcher.setState(DesktopLauncher.LauncherState.ALL_APPS_SPRING_LOADED);
		} else if (this.launcher.isSecondaryShowing()) {
			this.launcher.setState(DesktopLauncher.LauncherState.WIDGETS_SPRING_LOADED);
		}
	}
	
	 public ActiveSession$34 (final DesktopLauncher launcher) {
		this.launcher =launcher;
	}
	
}
