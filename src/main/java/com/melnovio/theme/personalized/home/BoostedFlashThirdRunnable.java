/*
 * Runnable that starts one flash of the dialog's button; bindData posts it 4500 ms after the
 * fade-in ends.
 */
package com.melnovio.theme.personalized.home;

final class BoostedFlashThirdRunnable implements Runnable {

    private final SetAsDefaultBoostedDialog dialog;

    BoostedFlashThirdRunnable(SetAsDefaultBoostedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.flashButton.startFlash();
    }
}
