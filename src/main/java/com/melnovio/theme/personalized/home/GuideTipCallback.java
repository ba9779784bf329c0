/*
 * Contract that each guide tip implements: its guide type, whether it accepts a request, how a
 * request should be shown, and the show and dismiss actions.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.GuideManager.GuideType;
import com.melnovio.theme.personalized.home.GuideManager.ShowDecision;
import com.melnovio.theme.personalized.home.GuideManager.TipRequest;

/**
 * 各种引导提示实现的回调
 */

public interface GuideTipCallback {

    ShowDecision getDisplayMode(TipRequest request);

    GuideType getGuideType();

    void show(TipRequest request);

    void dismiss();

    boolean accepts(TipRequest request);

}
