package com.melnovio.theme.personalized.home;

import android.animation.Animator;

final class ActiveSession$55 extends AnimatorEndListener {
	final DesktopLauncher launcher;
	final Animator anim;
	
	@Override
	public final void onAnimationEnd (final Animator animation ) {
		// Detaches before restarting, or every end would start the animator again. As a result,
		// anim replays exactly once.
		this.anim.removeListener(this);
		this.anim.start();
	}
	
	
	 ActiveSession$55 (final DesktopLauncher launcher, final Animator anim) {
		super();
		this.launcher = launcher;
		this.anim =anim;
	}
	
}
