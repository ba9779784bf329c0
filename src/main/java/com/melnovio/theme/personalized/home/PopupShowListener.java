/*
 * Animator listener for the uninstall popup that shows its card when the animation starts, because
 * the popup's constructor leaves the card invisible.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class PopupShowListener extends AnimatorListenerAdapter {

	final UninstallPopupView popupView;

	public PopupShowListener(UninstallPopupView popupView) {
		this.popupView = popupView;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		popupView.popupContent.setVisibility(View.VISIBLE);
	}
}
