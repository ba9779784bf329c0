package com.melnovio.theme.personalized.home;

final class ChimesRefresher implements Runnable {

	private final ActiveSession launcher;

	ChimesRefresher(ActiveSession launcher) {
		this.launcher = launcher;
	}

	@Override
	public final void run() {
		// windChimes and its chimes view must be non-null when this runs.
		launcher.windChimes.getChimesView().refresh();
	}

}
