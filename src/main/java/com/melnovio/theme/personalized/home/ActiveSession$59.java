package com.melnovio.theme.personalized.home;

final class ActiveSession$59 implements Runnable {
	final DesktopLauncher this$0;
		
	@Override
	public final void run (){
		// Wraps showSetAsDefaultWizard so it can be posted.
		this.this$0.showSetAsDefaultWizardNow();
	}
	
	
	 ActiveSession$59 (final DesktopLauncher $outer_L1) {
		this.this$0 =$outer_L1;
	}
	
}
