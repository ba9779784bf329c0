package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.dialog.LauncherFloatWindowManager;

/**
 * Card provider for TipType.BOOST_TIP only.
 */
public final class CardProviderImpl implements GuideTipCallback2 {
    public final TipType getGuideType() {
        return TipType.BOOST_TIP;
    }

    /**
     * Suppressed data and data that fails accepts() are never shown.
     */
    public final CardVisibility getDisplayMode(CardData2 cardData) {
        return (cardData.isSuppressed() || !accepts(cardData)) ? CardVisibility.NOT_SHOW : CardVisibility.SHOW;
    }

    public final void show(CardData2 cardData) {
        LauncherFloatWindowManager.getInstance().showNormalGuide(cardData.context, LauncherFloatWindowManager.FloatWindowKind.fullHeight, false, cardData);
    }

    public final void dismiss() {
        LauncherFloatWindowManager.getInstance().dismissNormalGuide();
    }

    /**
     * args must hold at least 4 entries: BoostInfo, Integer, IconInfo, then AdView2 or null. Null
     * args are rejected, and entries past index 3 are ignored.
     */
    public final boolean accepts(CardData2 cardData) {
        return cardData.type == TipType.BOOST_TIP && cardData.args != null && cardData.args.length >= 4 && (cardData.args[0] instanceof BoostInfo) && (cardData.args[1] instanceof Integer) && (cardData.args[2] instanceof IconInfo) && (cardData.args[3] == null || (cardData.args[3] instanceof AdView2));
    }
}
