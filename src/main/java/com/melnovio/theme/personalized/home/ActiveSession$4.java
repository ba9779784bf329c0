package com.melnovio.theme.personalized.home;

final class ActiveSession$4 implements Runnable {
	final DesktopLauncher this$0;

	
	@Override
	public final void run (){
		// Wraps openDesktop so it can be posted to run later.
		this.this$0.openDesktop();
	}
	
	
	 ActiveSession$4 (final DesktopLauncher $outer_L1) {
		this.this$0 =$outer_L1;
	}
	
}
