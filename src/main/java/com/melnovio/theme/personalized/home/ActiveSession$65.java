package com.melnovio.theme.personalized.home;

final class ActiveSession$65 implements Runnable {
	final DesktopLauncher launcher;
	final int toHide;
	
	@Override
	public final void run(){
		// A nonzero toHide becomes true, and the open is posted with 300.
		this.launcher.postSpringLoadedOpen(this.toHide != 0, 300);
	}
	
	
	 ActiveSession$65 (final DesktopLauncher launcher, final int toHide) {
		this.launcher = launcher;
		this.toHide =toHide;
	}
	
}
