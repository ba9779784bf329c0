/*
 * Finishes the identity activity on click, then calls LauncherSettings.returnToHome with that
 * activity as the context.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.view.View;

import com.melnovio.theme.personalized.home.applock.settings.IdentityActivity;

public final class IdentityBackClickListener implements View.OnClickListener {

	private final IdentityActivity activity;

	@Override
	public final void onClick(View v) {
		IdentityActivity activity = this.activity;
		activity.finish();
		LauncherSettings.returnToHome((Context) activity);
	}

	public IdentityBackClickListener(IdentityActivity activity) {
		this.activity = activity;
	}
}
