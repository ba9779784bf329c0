/*
 * Base dialog that runs a confirm callback on the positive button and a dismiss callback when the
 * dialog goes away without a confirmation. Both onCanceled and onDismissed route through
 * runDismissCallback. That method clears the field before running the callback, so a cancel
 * followed by a dismiss runs it a single time.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.view.View;

public abstract class CallbackTipDialog extends BaseDialog {

    private boolean shownByUser;
    private Runnable onConfirm;
    private Runnable onDismissCallback;

    public CallbackTipDialog(Context context, Runnable onConfirm, Runnable onDismissCallback) {
        super(context);
        this.onConfirm = onConfirm;
        this.onDismissCallback = onDismissCallback;
    }

    @Override
    public void onPositiveClick(View view) {
        // Set before super so that the later onDismissed sees a confirmed dialog and skips the
        // dismiss callback.
        shownByUser = true;
        onConfirm.run();

        super.onPositiveClick(view);
    }

    @Override
    protected final void onCanceled() {
        runDismissCallback();
    }

    @Override
    protected final void onDismissed() {
        super.onDismissed();

        if (!shownByUser) {
            runDismissCallback();
        }
    }

    // Runs the dismiss callback at most once
    private void runDismissCallback() {
        if (onDismissCallback != null) {
            Runnable runnable = onDismissCallback;
            onDismissCallback = null;
            runnable.run();
        }
    }
}
