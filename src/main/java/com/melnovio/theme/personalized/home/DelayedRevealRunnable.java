/*
 * Deferred reveal step for the promotion video dialog: unless the dialog is already closed, it
 * fades out the text, slides in the content and starts the looping video.
 */
package com.melnovio.theme.personalized.home;

final class DelayedRevealRunnable implements Runnable {
    private final GamePromotionVideoDialog dialog;

    @Override
    public final void run() {
        GamePromotionVideoDialog dialog = this.dialog;

        // The back-key listener sets closed, so a dialog dismissed before this runs gets no
        // animation or playback.
        if (!dialog.closed) {
            dialog.contentText.animate().alpha(0).setDuration(250L).start();
            dialog.contentContainer.animate().translationY(0).alpha(1).setStartDelay(250L).setDuration(300L).start();
            dialog.videoView.start();
            dialog.videoView.setLooping(true);
            dialog.videoView.setOnClickListener(new GamePromotionPlayListener(dialog));
        }
    }

    DelayedRevealRunnable(GamePromotionVideoDialog dialog) {
        this.dialog = dialog;
    }
}
