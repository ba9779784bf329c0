/*
 * Guide entry that shows ThemeApplyDialog for the package and listener in request.args. It waits
 * behind a tip that is already showing, and a request that fails accepts is reported as finished
 * instead of being shown.
 */
package com.melnovio.theme.personalized.home;

public final class ThemeApplyGuideProvider extends BaseTipHandler {

    @Override
    public GuideManager.GuideType getGuideType() {
        return GuideManager.GuideType.APPLY_THEME;
    }

    @Override
    public GuideManager.ShowDecision getDisplayMode(GuideManager.TipRequest request) {
        if (request.isShowing()){
            return GuideManager.ShowDecision.SHOW_AFTER_CURRENT;
        } else {
            return GuideManager.ShowDecision.SHOW;
        }
    }

    @Override
    public void show(GuideManager.TipRequest request) {
        if (accepts(request)) {
            ThemeApplyDialog.show(request.context, (String) request.args[0],
                    (ThemeApplyDialog.ApplyListener) request.args[1]);
        } else {
            // Lets GuideManager move on even though no dialog appeared.
            GuideManager.getInstance().onTipFinished();
        }
    }

    @Override
    public void dismiss() {
    }

    @Override
    public boolean accepts(GuideManager.TipRequest request) {
        // args[0] must be the theme package String, and args[1] must be null or an ApplyListener;
        // any extra elements are ignored.
        return super.accepts(request)
                && request.args != null
                && request.args.length >= 2
                && request.args[0] instanceof String
                && (request.args[1] == null
                || request.args[1] instanceof ThemeApplyDialog.ApplyListener);
    }
}
