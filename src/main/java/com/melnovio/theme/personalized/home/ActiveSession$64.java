/*
 * Holds the launcher together with rank-animation flags and counters for the all-apps button. The
 * constructor only sets each flag and counter to false or 0.
 */
package com.melnovio.theme.personalized.home;

public final class ActiveSession$64 {
	final DesktopLauncher launcher;
	private boolean isAllAppButtonRankAnimationEnable;
	private boolean isRankChanged;
	private int appCountOfChangedAppRank;
	private int scrollOfAllAppChanged;
	
	 public ActiveSession$64 (final DesktopLauncher launcher){
		this.launcher = launcher;
		this.isAllAppButtonRankAnimationEnable = false;
		this.isRankChanged = false;
		this.appCountOfChangedAppRank = 0;
		this.scrollOfAllAppChanged = 0;				
	}
	
}
