/*
 * Click handler for the desktop promotion view: it resets the view, logs the click, and records
 * the promotion as shown with the flag set to true.
 */
package com.melnovio.theme.personalized.home;

import android.text.TextUtils;
import android.view.View;

import com.melnovio.theme.personalized.home.game.GamePromotionDesktopView;

public final class FloatGuideClickListener implements View.OnClickListener {
    private final GamePromotionDesktopView view;

    @Override
    public final void onClick(View v) {
        GamePromotionDesktopView view = this.view;

        view.reset();
        HomemadeTopic.isInAppDrawerGuide();
        AutopilotEventLogger.logTopicEvent("topic-1536724241717-669", "floatguide_click_ondesktop");

        // true marks a click; the close listener passes false for the same type.
        GamePromotionManager.recordPromotionShown(view.showingType, true);

        // The tracking report is skipped when the view has no type string.
        if (!TextUtils.isEmpty(view.getShowingTypeString())) {
            GamePromotionManager.reportFloatGuideFrom(GamePromotionManager.TrackAction.CLICK, GamePromotionManager.getPromotionName(view.showingType),
                GamePromotionManager.TrackTarget.DESKTOP);
        }
    }

    public FloatGuideClickListener(GamePromotionDesktopView view) {
        this.view = view;
    }
}
