/*
 * Runs when the title fade-out ends and reveals the recommendation content. It slides and fades
 * the content view in over 300 ms, then plays one of two Lottie animations, chosen by whether the
 * game has a recorded last play time.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.view.View;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;

final class GameDialogRevealListener extends AnimatorEndListener {

    final GameBasketballDialog dialog;
    final View view;

    GameDialogRevealListener(final GameBasketballDialog dialog, final View view) {
        super();
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(final Animator animation) {
        this.view.animate().translationY(0.f).alpha(1.f).setDuration(300).start();

        // Kept on the dialog so that onScanFinished can cancel them later.
        this.dialog.leftAnimation = (LottieAnimationView) this.view.findViewById(R.id.ao4);
        this.dialog.rightAnimation = (LottieAnimationView) this.view.findViewById(R.id.ao5);
        // A last play time above -1 counts as played before. In that case both images switch
        // drawables and only the right animation plays; otherwise only the left plays and the
        // right is hidden.
        if (GamePointsHelper.getLastPlayTime(dialog.game) > -1) {
            ((ImageView) this.view.findViewById(R.id.ao2)).setImageResource(R.drawable.a9x);
            ((ImageView) this.view.findViewById(R.id.ao3)).setImageResource(R.drawable.a9z);
            this.dialog.rightAnimation.playAnimation();
            this.dialog.leftAnimation.setVisibility(View.GONE);
        } else {
            this.dialog.leftAnimation.playAnimation();
            this.dialog.rightAnimation.setVisibility(View.GONE);
        }
    }
}
