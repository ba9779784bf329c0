/*
 * Handles the close control of the set-as-default layout: it runs the same setAsDefault call with
 * the stored flag but logs no analytics events of its own, only logClick with false as second
 * argument.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.welcome.CommonSetAsDefaultLayout;

public final class SetAsDefaultCloseClickListener implements View.OnClickListener {
	
	private final CommonSetAsDefaultLayout layout;
	private final boolean enabled;
	
	public SetAsDefaultCloseClickListener(CommonSetAsDefaultLayout layout, boolean enabled) {
		this.layout = layout;
		this.enabled = enabled;
	}
	
	@Override
	public void onClick(View view) {
		CommonSetAsDefaultLayout layout = this.layout;
		boolean enabled = this.enabled;
		
		// Attempt to set as default
		layout.setAsDefault(enabled);
		layout.logClick(enabled, false);
	}
}
