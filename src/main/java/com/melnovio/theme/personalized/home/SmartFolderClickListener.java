/*
 * Handles a tap on the promotion guide inside a smart folder. It reports a click for the promotion
 * named from the folder's promoText, logs a topic event, and then launches the promoted game for
 * that same text.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.desktop.folder.SharedFolder;

public final class SmartFolderClickListener implements View.OnClickListener
{
	private final SharedFolder folder;

	public SmartFolderClickListener(SharedFolder folder)
	{
		this.folder = folder;
	}

	@Override
	public final void onClick(View v)
	{
		SharedFolder f = this.folder;
		GamePromotionManager.reportFloatGuideFrom(GamePromotionManager.TrackAction.CLICK,
				GamePromotionManager.getPromotionName(f.promoText), GamePromotionManager.TrackTarget.SMARTFOLDER);
		HomemadeTopic.isInAppDrawerGuide();
		AutopilotEventLogger.logTopicEvent("topic-1536724241717-669", "floatguide_click_insmartfolder");
		GamePromotionManager.launchPromotionGame(f.promoText);
	}
}
