/*
 * Handles the notification-authorize guide: it always asks for focus display and shows an
 * UnreadMessageAlert built from the request's context.
 */
package com.melnovio.theme.personalized.home;

public final class NotificationAuthorizeTip extends BaseTipHandler {

	@Override public GuideManager.GuideType getGuideType() {
		return GuideManager.GuideType.NOTIFICATION_AUTHORIZE;
	}

	@Override public GuideManager.ShowDecision getDisplayMode(GuideManager.TipRequest request) {
		return GuideManager.ShowDecision.FOCUS_SHOW;
	}

	@Override public void show(GuideManager.TipRequest request) {
		new UnreadMessageAlert(request.context).show();
	}
}
