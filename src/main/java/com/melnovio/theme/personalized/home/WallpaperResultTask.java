/*
 * Finishes a wallpaper attempt after WallpaperSetTask's delay. On success it dismisses the loading
 * dialog, sets wallpaperSet, releases currentPopup alone and hides the greeting. On failure it
 * dismisses the dialog with the failure flag and shows an error toast, leaving the greeting
 * visible.
 */
package com.melnovio.theme.personalized.home;

final class WallpaperResultTask implements Runnable {
    private final GreetingView greetingView;
    private final boolean success;

    WallpaperResultTask(GreetingView greetingView, boolean success) {
        this.greetingView = greetingView;
        this.success = success;
    }

    @Override
    public void run() {
        boolean success = this.success;
        GreetingView greetingView = this.greetingView;
        if (success) {
            greetingView.loadingDialog.dismissInternal(false);
            greetingView.wallpaperSet = true;
            // Release the resource once the wallpaper is set.
            if (null != greetingView.currentPopup) {
                greetingView.currentPopup.release();
                greetingView.currentPopup = null;
            }
            greetingView.notifyCallback(false);
            return;
        }
        greetingView.loadingDialog.dismissInternal(true);
        // 0 is Toast.LENGTH_SHORT, as in setWallpaper.
        ToastUtils.show(R.string.tu, 0);
    }
}
