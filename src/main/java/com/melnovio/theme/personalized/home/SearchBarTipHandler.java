/*
 * Handler that opens a SearchBarTipDialog when the request carries a Runnable as its first
 * argument.
 */
package com.melnovio.theme.personalized.home;

public final class SearchBarTipHandler extends BaseTipHandler {

    @Override
    public GuideManager.GuideType getGuideType() {
        return GuideManager.GuideType.REMOVE_SEARCH_BAR_TIP;
    }

    @Override
    public GuideManager.ShowDecision getDisplayMode(GuideManager.TipRequest data) {
        // Shown without focus, unlike the folder tips, while no other tip is on screen.
        return !data.isShowing() ? GuideManager.ShowDecision.SHOW : GuideManager.ShowDecision.NOT_SHOW;
    }

    @Override
    public void show(GuideManager.TipRequest data) {
        if (accepts(data)) {
            // The boolean returned by SearchBarTipDialog.show is ignored here.
            SearchBarTipDialog.show(data.context, (Runnable) data.args[0]);
        }
    }

    @Override
    public boolean accepts(GuideManager.TipRequest data) {
        // A null or empty args array, or a first argument that is not a Runnable, makes show a
        // no-op.
        return super.accepts(data)
                && data.args != null && data.args.length > 0
                && data.args[0] instanceof Runnable;
    }
}
