package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.desktop.ScreenManagerHint;

public final class   ActiveSession$31 implements Runnable {
	 final DesktopLauncher this$0;
	
	@Override
	public final void run (){
		ScreenManagerHint hint = this.this$0.getScreenManagerHint();
		// Sets the text from a string resource, then shows the hint under the WHOLE_SCREEN
		// frequency rule.
		hint.setHintContent(this.this$0.getString(R.string.a6t),-1);
		hint.showWithFrequency(ScreenManagerHint.ShowFrequency.WHOLE_SCREEN);
	}
	
	 public ActiveSession$31 (final DesktopLauncher $outer_L1) {
		this.this$0 =$outer_L1;
	}
	
}
