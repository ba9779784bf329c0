/*
 * Runnable that starts one flash of the dialog's button; bindData posts it 1500 ms after the
 * fade-in ends.
 */
package com.melnovio.theme.personalized.home;

final class BoostedFlashFirstRunnable implements Runnable {

    private final SetAsDefaultBoostedDialog dialog;

    BoostedFlashFirstRunnable(SetAsDefaultBoostedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.flashButton.startFlash();
    }
}
