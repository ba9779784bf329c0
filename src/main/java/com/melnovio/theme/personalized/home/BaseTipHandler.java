/*
 * Base tip handler: show dismisses the current tip, dismiss does nothing, and accepts matches the
 * request type against getGuideType.
 */
package com.melnovio.theme.personalized.home;

public abstract class BaseTipHandler implements GuideTipCallback {

    @Override
    public void show(GuideManager.TipRequest data) {
        GuideManager.getInstance().dismissCurrent();
    }

    @Override
    public void dismiss() {
    }

    @Override
    public boolean accepts(GuideManager.TipRequest data) {
        return data.type == getGuideType();
    }
}
