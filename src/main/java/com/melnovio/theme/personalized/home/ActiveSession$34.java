package com.melnovio.theme.personalized.home;

public final class   ActiveSession$34 implements Runnable {
	 final DesktopLauncher this$0;
	
	@Override
	public final void run (){
		// The FSU check comes first, so it wins if both are showing. When neither is showing, the
		// state stays unchanged.
		if (this.this$0.isAllAppsSpringLoadedShowing()) {
			this.this$0.setState(DesktopLauncher.LauncherState.ALL_APPS_SPRING_LOADED);
		} else if (this.this$0.isSecondaryShowing()) {
			this.this$0.setState(DesktopLauncher.LauncherState.WIDGETS_SPRING_LOADED);
		}
	}
	
	 public ActiveSession$34 (final DesktopLauncher $outer_L1) {
		this.this$0 =$outer_L1;
	}
	
}
