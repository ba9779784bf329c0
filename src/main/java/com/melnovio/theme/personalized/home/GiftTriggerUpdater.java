/*
 * Decides whether the gift animation shows on the next trigger from the stored play count and a
 * configured interval, then clears the controller's animating flag.
 */
package com.melnovio.theme.personalized.home;

public final class GiftTriggerUpdater implements Runnable {
    private final GiftAnimationController owner;

    public GiftTriggerUpdater(GiftAnimationController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        GiftAnimationController owner = this.owner;
        int count = PrefsManager.getInstance(AppContext.context).getInt(
                "PREF_KEY_AD_TRIGGER_ANIMATION_PLAYED_COUNTS") - 1;
        int interval = ConfigReader.getInt(1,
                new String[]{"Application", "Gift", "giftanimationshowinterval"});
        // A non-positive configured interval is forced to 1, which avoids a division by zero and
        // lets every count qualify.
        if (interval <= 0) {
            interval = 1;
        }

        // For example, a stored count of 7 gives 6, and with an interval of 3, 6 % 3 == 0, so the
        // gift is shown.
        owner.showGift = count % interval == 0;
        owner.isAnimating = false;
        GiftAnimationController.isCashCenterEnabled();
    }
}
