package com.melnovio.theme.personalized.home;

public final class   ActiveSession$32 implements Runnable {
		 final DesktopLauncher this$0;

	
	@Override
	public final void run (){
		// Touch handling is re-enabled only on a live session.
		if (!this.this$0.isDestroyed()) {
			this.this$0.workspace.setHandleTouchEvent(true);
		}
	}
	
	 public ActiveSession$32 (final DesktopLauncher $outer_L1) {
		this.this$0 =$outer_L1;
	}
}
