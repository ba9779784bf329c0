/*
 * Handler that opens a RemoveFolderTipDialog with focus when no tip is showing, taking its confirm
 * and cancel actions from the request arguments.
 */
package com.melnovio.theme.personalized.home;

public final class RemoveFolderTipHandler extends BaseTipHandler {

    @Override
    public GuideManager.GuideType getGuideType() {
        return GuideManager.GuideType.REMOVE_FOLDER_TIP;
    }

    @Override
    public GuideManager.ShowDecision getDisplayMode(GuideManager.TipRequest data) {
        return !data.isShowing() ? GuideManager.ShowDecision.FOCUS_SHOW : GuideManager.ShowDecision.NOT_SHOW;
    }

    @Override
    public void show(GuideManager.TipRequest data) {
        if (accepts(data)) {
            new RemoveFolderTipDialog(data.context, (Runnable) data.args[1], (Runnable) data.args[2]).show();
        }
    }

    @Override
    public boolean accepts(GuideManager.TipRequest data) {
        // Expects at least the arguments {FolderInfo, confirm Runnable, cancel Runnable} in that
        // order; show passes args[1] and args[2] on to the dialog, and anything past the third is
        // ignored.
        return super.accepts(data)
                && data.args != null && data.args.length >= 3
                && data.args[0] instanceof FolderInfo
                && data.args[1] instanceof Runnable
                && data.args[2] instanceof Runnable;
    }
}
