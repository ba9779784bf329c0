/*
 * Runnable that starts one flash of the dialog's button; bindData posts it 3000 ms after the
 * fade-in ends.
 */
package com.melnovio.theme.personalized.home;

final class BoostedFlashSecondRunnable implements Runnable {

    private final SetAsDefaultBoostedDialog dialog;

    BoostedFlashSecondRunnable(SetAsDefaultBoostedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.flashButton.startFlash();
    }
}
