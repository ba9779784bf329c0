/*
 * Shows boost tips for the guide system. getDisplayMode() filters requests through accepts(),
 * show() hands a request to LauncherFloatWindowManager as a full-height normal guide, and
 * dismiss() removes that guide.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.dialog.LauncherFloatWindowManager;

/**
 * Card provider for GuideManager.GuideType.BOOST_TIP only.
 */
public final class CardProviderImpl implements GuideTipCallback {
    public final GuideManager.GuideType getGuideType() {
        return GuideManager.GuideType.BOOST_TIP;
    }

    /**
     * Data that comes while another tip shows, and data that fails accepts() are never shown.
     */
    public final GuideManager.ShowDecision getDisplayMode(GuideManager.TipRequest cardData) {
        return (cardData.isShowing() || !accepts(cardData)) ? GuideManager.ShowDecision.NOT_SHOW : GuideManager.ShowDecision.SHOW;
    }

    public final void show(GuideManager.TipRequest cardData) {
        LauncherFloatWindowManager.getInstance().showNormalGuide(cardData.context, LauncherFloatWindowManager.FloatWindowKind.fullHeight, false, cardData);
    }

    public final void dismiss() {
        LauncherFloatWindowManager.getInstance().dismissNormalGuide();
    }

    /**
     * Needs at least four args in the order BoostInfo, Integer, IconInfo and a nullable AdView2;
     * any further args are ignored. For example, {info, 3, icon, null} passes, while a String at
     * index 3 fails.
     */
    public final boolean accepts(GuideManager.TipRequest cardData) {
        return cardData.type == GuideManager.GuideType.BOOST_TIP && cardData.args != null && cardData.args.length >= 4 && (cardData.args[0] instanceof BoostInfo) && (cardData.args[1] instanceof Integer) && (cardData.args[2] instanceof IconInfo) && (cardData.args[3] == null || (cardData.args[3] instanceof AdView2));
    }
}
