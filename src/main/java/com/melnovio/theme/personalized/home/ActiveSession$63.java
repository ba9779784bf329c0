/*
 * Runnable that starts the captured animator when it runs, so whoever posts it decides when the
 * start happens.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;

final class ActiveSession$63 implements Runnable {
	final DesktopLauncher launcher;
	final Animator anim;
	
	@Override
	public final void run (){
		this.anim.start();
	}
	
	
	 ActiveSession$63 (final DesktopLauncher launcher, final Animator anim) {
		this.launcher = launcher;
		this.anim =anim;
	}
}
