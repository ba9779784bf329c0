package com.melnovio.theme.personalized.home;

final class ActiveSession$65 implements Runnable {
	final DesktopLauncher this$0;
	final int $tohide;
	
	@Override
	public final void run(){
		// A nonzero $tohide becomes true, and the open is posted with 300.
		this.this$0.postSpringLoadedOpen(this.$tohide != 0, 300);
	}
	
	
	 ActiveSession$65 (final DesktopLauncher $outer_L1, final int $tohide) {
		this.this$0 = $outer_L1;
		this.$tohide =$tohide;
	}
	
}
