/*
 * Sets up an animated dialog as a tip card. Title and description come from string resources, and
 * the content is empty. Confirming does nothing, outside touches do not close it, and it uses a
 * single-layer animation with an icon.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;

public final class TipCardView extends AnimatedDialog {

	public TipCardView(Context context) {
		super(context);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override protected String getTitle() {
    return this.getResources().getString(R.string.bwu);
	}

	@Override protected String getContent() {
		return "";
	}

	@Override protected String getDescription() {
    return this.getResources().getString(R.string.a1z);
	}

	@Override protected void onConfirmed() {

	}

	@Override protected boolean shouldCloseOnOutsideTouch() {
		return false;
	}

	@Override protected AnimatedDialog.AnimationType getAnimationType() {
		return AnimatedDialog.AnimationType.SingleLayer;
	}

	@Override protected boolean hasIcon() {
		return true;
	}
}
