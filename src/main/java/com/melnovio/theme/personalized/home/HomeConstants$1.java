/*
 * Animator listener that sets the captured view's X and Y scale to 1 when the animation starts and
 * again when it ends. The view therefore begins and finishes at normal size, whatever scale it had
 * before.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.view.View;

final class   HomeConstants$1 extends AnimatorEndListener {

	final View val$view;

	HomeConstants$1 (final View $outer_L2) {
		super();
		this.val$view =$outer_L2;
	}

	@Override
	public final void onAnimationEnd (final Animator animation ) {
		this.val$view.setScaleX(1.0F);
		this.val$view.setScaleY(1.0F);
	}

	@Override
	public final void onAnimationStart (final Animator animation ) {
		this.val$view.setScaleX(1.0F);
		this.val$view.setScaleY(1.0F);
	}
	
	
}
