package com.melnovio.theme.personalized.home;

import android.animation.Animator;

final class ActiveSession$63 implements Runnable {
	final DesktopLauncher this$0;
	final Animator $anim;
	
	@Override
	public final void run (){
		// Starts the captured animator, allowing the start to be posted or delayed.
		this.$anim.start();
	}
	
	
	 ActiveSession$63 (final DesktopLauncher $outer_L1, final Animator $anim) {
		this.this$0 = $outer_L1;
		this.$anim =$anim;
	}
}
