/*
 * Runnable that passes the launcher and the captured view to DesktopLauncher.access$3100.
 * ActiveSession$6 makes the same call with the icon at a cell.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class ActiveSession$5 implements Runnable {
	final DesktopLauncher this$0;
	final View $setAsDefaultGuidingTarget;
	
	@Override
	public final void run (){
		      DesktopLauncher.access$3100(this.this$0, this.$setAsDefaultGuidingTarget);
	}
	
	
	 ActiveSession$5 (final DesktopLauncher $outer_L1, final View $setAsDefaultGuidingTarget) {
		this.this$0 = $outer_L1;
		this.$setAsDefaultGuidingTarget =$setAsDefaultGuidingTarget;
	}
}
