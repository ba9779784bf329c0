/*
 * Runs ResPackManager.decrypt on a video pack and reports to the manager reached through
 * callback.this$0. It calls onError with the exception text on failure and onSuccess(null)
 * otherwise. It does no asset copy first.
 */
package com.melnovio.theme.personalized.home;

final class DecryptRunnable implements Runnable {
    private final ResPackManager.DecryptCallback callback;
    private final ResPackManager.VideoPack pack;
    private final String name;

    DecryptRunnable(ResPackManager.DecryptCallback callback, ResPackManager.VideoPack pack, String name) {
        this.callback = callback;
        this.pack = pack;
        this.name = name;
    }

    @Override
    public final void run() {
        ResPackManager.DecryptCallback decryptCallback = this.callback;
        ResPackManager.VideoPack pack = this.pack;
        String name = this.name;
        try {
            ResPackManager.decrypt(pack, name);
        } catch (Exception e) {
            // Any Exception type ends up here and becomes a single error message.
            decryptCallback.this$0.onError("Error decrypting video: " + e);
            return;
        }
        decryptCallback.this$0.onSuccess(null);
    }
}
