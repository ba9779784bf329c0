/*
 * First delayed step of the promotion dialog's entrance. It plays the Lottie animation, moves the
 * content text to translation 0 at alpha 1 over 250 ms, and schedules DelayedRevealRunnable 1200
 * ms later on the root view.
 */
package com.melnovio.theme.personalized.home;

final class GamePromotionStartTask implements Runnable {

    private final GamePromotionVideoDialog dialog;

    GamePromotionStartTask(final GamePromotionVideoDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        this.dialog.lottieAnimation.playAnimation();
        this.dialog.contentText.animate().translationY(0.f).alpha(1.f).setDuration(250).start();
        this.dialog.rootView.postDelayed(new DelayedRevealRunnable(this.dialog), 1200);
    }
}
