/*
 * Declares the notification tip type. When another tip is showing, this one is queued after it;
 * otherwise it is shown directly.
 */
package com.melnovio.theme.personalized.home;

public final class NotificationTip extends BaseTipHandler {
	@Override public GuideManager.GuideType getGuideType() {
		return GuideManager.GuideType.NOTIFICATION_TIP;
	}

	@Override public GuideManager.ShowDecision getDisplayMode(GuideManager.TipRequest request) {
		return request.isShowing() ? GuideManager.ShowDecision.SHOW_AFTER_CURRENT : GuideManager.ShowDecision.SHOW;
	}
}
