/*
 * Forwards a click to the welcome's onLikeClicked with the view stored at construction; the view
 * argument that onClick receives goes unused.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.welcome.CommonWelcome;

public final class WelcomeViewClickListener implements View.OnClickListener {
	private final CommonWelcome welcome;
	private final View view;
	
	public WelcomeViewClickListener(CommonWelcome welcome, View view) {
		this.welcome = welcome;
		this.view = view;
	}
	
	@Override
	public void onClick(View view) {
		this.welcome.onLikeClicked(this.view);
	}
}
