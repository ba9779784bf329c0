package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.lucky.LuckyActivity;
import com.melnovio.theme.personalized.home.lucky.view.CollectionView;

/**
 * When the toy collection closes, the game and its counts take up again.
 */
public final class CollectionDismissListener implements CollectionView.OnDismissListener {
    private final LuckyActivity activity;

    public CollectionDismissListener(LuckyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        if (activity.gameController != null) {
            activity.gameController.resume();
        }
        activity.updateChanceText();
        activity.updateHintText();
    }
}
