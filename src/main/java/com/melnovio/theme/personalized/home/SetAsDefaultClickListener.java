/*
 * Handles a set-as-default button: it asks the layout to set itself as default with the stored
 * flag, logs analytics events chosen by that flag, and records the click through logClick with
 * true as its second argument.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.welcome.CommonSetAsDefaultLayout;

public final class SetAsDefaultClickListener implements View.OnClickListener {
	
	private final CommonSetAsDefaultLayout layout;
	private final boolean enabled;
	
	public SetAsDefaultClickListener(CommonSetAsDefaultLayout layout, boolean enabled) {
		this.layout = layout;
		this.enabled = enabled;
	}
	
	@Override
	public void onClick(View view) {
		CommonSetAsDefaultLayout layout = this.layout;
		boolean enabled = this.enabled;
		
		// Attempt to set as default
		layout.setAsDefault(enabled);
		
		// Analytics logging
		if (enabled) {
			// A true flag logs the Guide_Viewed_2 and TryAgain_Clicked events instead of the OK
			// events below.
			Analytics.logEvent("Opening_SetAsHome_Guide_Viewed_2");
			Analytics.logEvent("Opening_SetAsHome_TryAgain_Clicked");
		} else {
			Analytics.logEvent("Opening_SetAsHome_Guide_Viewed_1");
			Analytics.logEvent("Opening_SetAsHome_Page_OK_Clicked");
			
			// Only the false path logs this extra event, split by whether SetAsDefaultManager
			// reports the feature as enabled.
			if (SetAsDefaultManager.isFeatureEnabled()) {
				Analytics.logEvent("Opening_SetAsHome_Page_OK_Clicked_SetDefaultFL");
			} else {
				Analytics.logEvent("Opening_SetAsHome_Page_OK_Clicked_WithoutSetDefaultFL");
			}
		}
		
		// SetAsDefaultCloseClickListener makes the same call with false as the second argument,
		// which tells the two buttons apart.
		layout.logClick(enabled, true);
	}
}
