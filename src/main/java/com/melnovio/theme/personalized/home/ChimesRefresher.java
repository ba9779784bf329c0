/*
 * Runnable that refreshes the launcher's wind chimes view, which it reads through windChimes when
 * it runs.
 */
package com.melnovio.theme.personalized.home;

final class ChimesRefresher implements Runnable {

	private final DesktopLauncher launcher;

	ChimesRefresher(DesktopLauncher launcher) {
		this.launcher = launcher;
	}

	@Override
	public final void run() {
		launcher.windChimes.getChimesView().refresh();
	}

}
