package com.melnovio.theme.personalized.home;

public final class NotificationAuthorizeTip extends BaseTipHandler {

	@Override public GuideManager.GuideType getGuideType() {
		return GuideManager.GuideType.NOTIFICATION_AUTHORIZE;
	}

	@Override public GuideManager.CardVisibility getDisplayMode(GuideManager.CardData request) {
		// Always shown with focus, whatever card is currently up.
		return GuideManager.CardVisibility.FOCUS_SHOW;
	}

	@Override public void show(GuideManager.CardData request) {
		new UnreadMessageAlert(request.context).show();
	}
}
