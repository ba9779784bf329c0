/*
 * On successful verification, sends "identity_success_from_activity" through EventBus, then
 * finishes the identity activity.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.applock.settings.IdentityActivity;
import com.melnovio.theme.personalized.home.applock.settings.IdentityFloatWindow;

public final class IdentityFinishListener implements IdentityFloatWindow.IdentitySuccessListener {

	private final IdentityActivity activity;

	@Override
	public final void onIdentityVerified() {
		IdentityActivity activity = this.activity;
		EventBus.send("identity_success_from_activity");
		activity.finish();
	}

	public IdentityFinishListener(IdentityActivity activity) {
		this.activity = activity;
	}
}
