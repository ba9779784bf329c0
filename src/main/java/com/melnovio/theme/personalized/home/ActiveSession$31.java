/*
 * Runnable that shows the screen manager hint with a string resource, passing -1 as the second
 * argument, at WHOLE_SCREEN frequency.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.desktop.ScreenManagerHint;

public final class   ActiveSession$31 implements Runnable {
	 final DesktopLauncher launcher;
	
	@Override
	public final void run (){
		ScreenManagerHint hint = this.launcher.getScreenManagerHint();
		// The content is set before the show call, so the hint appears with this text.
		hint.setHintContent(this.launcher.getString(R.string.a6t),-1);
		hint.showWithFrequency(ScreenManagerHint.ShowFrequency.WHOLE_SCREEN);
	}
	
	 public ActiveSession$31 (final DesktopLauncher launcher) {
		this.launcher =launcher;
	}
	
}
