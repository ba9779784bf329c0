/*
 * Runnable that looks up the workspace icon at the captured cell and passes it, with the launcher,
 * to DesktopLauncher.access$3100.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.desktop.BubbleTextView;

final class ActiveSession$6 implements Runnable {
	final DesktopLauncher this$0;
	final int[] $cellXY;
	
	@Override
	public final void run (){
		// The lookup happens when the runnable runs, not when it is created, so it sees the
		// workspace as it is at that moment.
		BubbleTextView view = this.this$0.workspace.getIconAt(this.$cellXY);
		DesktopLauncher.access$3100(this.this$0, view);
	}
	
	 ActiveSession$6 (final DesktopLauncher $outer_L1, final int[] $cellXY) {
		this.this$0 = $outer_L1;
		this.$cellXY =$cellXY;
	}
	
}
