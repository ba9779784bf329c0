package com.melnovio.theme.personalized.home;

public final class RemoveFolderTipHandler extends BaseTipHandler {

    @Override
    public GuideManager.TipType getGuideType() {
        return GuideManager.TipType.REMOVE_FOLDER_TIP;
    }

    @Override
    public GuideManager.CardVisibility getDisplayMode(GuideManager.CardData data) {
        return !data.isDismissed() ? GuideManager.CardVisibility.FOCUS_SHOW : GuideManager.CardVisibility.NOT_SHOW;
    }

    @Override
    public void show(GuideManager.CardData data) {
        // Unlike the base show, this does not dismiss the current tip first. args[0] is required
        // by accepts but is not passed to the dialog.
        if (accepts(data)) {
            new RemoveFolderTipDialog(data.context, (Runnable) data.args[1], (Runnable) data.args[2]).show();
        }
    }

    @Override
    public boolean accepts(GuideManager.CardData data) {
        // Expects args as {FolderInfo, confirm Runnable, cancel Runnable}. Null arrays, arrays
        // with fewer than three items and wrong types are all rejected.
        return super.accepts(data)
                && data.args != null && data.args.length >= 3
                && data.args[0] instanceof FolderInfo
                && data.args[1] instanceof Runnable
                && data.args[2] instanceof Runnable;
    }
}
