/*
 * First delayed step of the basketball dialog's entrance. It plays the title animation, moves the
 * title text to translation 0 at alpha 1 over 250 ms, and schedules GameDialogShowTask 1200 ms
 * later. It does not check dismissed; the show task does.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class GameDialogStartTask implements Runnable {

    private final GameBasketballDialog dialog;
    private final View view;

    GameDialogStartTask(final GameBasketballDialog dialog, final View view) {
        super();
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public final void run() {
        this.dialog.titleAnimation.playAnimation();
        this.dialog.titleText.animate().translationY(0.f).alpha(1.f).setDuration(250).start();
        this.dialog.rootView.postDelayed(new GameDialogShowTask(this.dialog, this.view), 1200);
    }
}
