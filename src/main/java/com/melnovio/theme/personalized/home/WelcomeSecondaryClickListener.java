/*
 * Routes a click to the welcome's onDislikeClicked, passing the view captured at construction; the
 * clicked view that onClick receives is ignored.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.welcome.CommonWelcome;

public final class WelcomeSecondaryClickListener implements View.OnClickListener {
	private final CommonWelcome welcome;
	private final View view;
	
	public WelcomeSecondaryClickListener(CommonWelcome welcome, View view) {
		this.welcome = welcome;
		this.view = view;
	}
	
	@Override
	public void onClick(View view) {
		this.welcome.onDislikeClicked(this.view);
	}
}
