/*
 * Runnable that calls DesktopLauncher.access$3200 with StatusSource.OPENING on the launcher held
 * by its ActiveSession$60. That class posts it 500 ms later.
 */
package com.melnovio.theme.personalized.home;

final class ActiveSession$60$1 implements Runnable {
	   final ActiveSession$60 this$1;

	   @Override
	   public final void run() {
		  DesktopLauncher.access$3200(this.this$1.this$0, DefaultLauncherGuide.StatusSource.OPENING);
	   }

	   ActiveSession$60$1(ActiveSession$60 outer) {
		  this.this$1 = outer;
	   }
	}
