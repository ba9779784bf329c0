/*
 * A loading dialog with a progress layout and a message, whose latest instance is also held
 * statically. create builds a new one and replaces the stored instance. dismissInternal either
 * closes it at once or, while it is showing, plays the success tick and passes the layout a
 * DelayedHideRunnable, closing immediately when the tick's animation ends. Each immediate close
 * clears the static instance, and losing window focus while cancelable closes the dialog too.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.customize.view.ProgressFrameLayout;

public final class LoadingDialog extends Dialog {
    /**
     * The most recent dialog from create; an earlier one is replaced without being dismissed.
     */
    @SuppressLint("StaticFieldLeak")
    private static LoadingDialog instance = null;
    /**
     * Mirrors the flag given to setCancelable, because onWindowFocusChanged decides from it
     * whether losing focus closes the dialog.
     */
    private boolean cancelable;
    private ProgressFrameLayout progressLayout;
    private TextView messageView;

    private LoadingDialog(Context context) {
        super(context, R.style.l_);
    }

    public static LoadingDialog create(Context context, String message) {
        instance = new LoadingDialog(context);
        instance.setContentView(R.layout.pu);
        instance.setCancelable(true);
        // Starts with no dismiss listener; ThemeApplier installs a DismissHandler once its reload
        // broadcast arrives.
        instance.setOnDismissListener(null);
        ((TextView) instance.findViewById(R.id.b4b)).setText(message);
        // Unlike PercentProgressDialog, this assumes the window is non-null.
        instance.getWindow().getAttributes().gravity = Gravity.CENTER;
        return instance;
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // getProgressLayout fills this field lazily for calls made before onCreate has run.
        progressLayout = (ProgressFrameLayout) findViewById(R.id.b7x);
        messageView = (TextView) findViewById(R.id.b4b);
    }

    @Override
    public final void setCancelable(boolean flag) {
        super.setCancelable(flag);
        cancelable = flag;
    }

    @Override
    public final void show() {
        Context context = getContext();
        // Shows only for a non-Activity context, or for an Activity that is neither finishing nor
        // destroyed; otherwise the call does nothing.
        if (!(context instanceof Activity) || (!((Activity) context).isFinishing() && !ActivityUtils.isActivityDestroyed((Activity) context))) {
            super.show();
        }
    }

    /**
     * Dismisses right away when {@code immediate} is true; otherwise plays the success
     * animation first and dismisses when it ends.
     */
    public final void dismissInternal(boolean immediate) {
        if (immediate) {
            if (isShowing()) {
                // Dismissing a dialog whose window is already detached can throw
                // IllegalArgumentException; it is logged, not rethrown.
                try {
                    super.dismiss();
                } catch (IllegalArgumentException e) {
                    ErrorLogger.logError(e);
                }
            }
            // Cleared whether or not the dialog was showing, so the static field drops this dialog
            // and its context.
            instance = null;
        } else if (isShowing()) {
            // The end listener goes onto the tick animation before the completion starts, and its
            // immediate dismissal then also clears the instance.
            getProgressLayout().getSuccessTickView().setInternalAnimationListener(new AnimatorEndListener() {
                @Override
                public final void onAnimationEnd(Animator animation) {
                    dismissInternal(true);
                }
            });
            ProgressFrameLayout layout = getProgressLayout();
            // The DelayedHideRunnable posts the hiding of this same layout 2000 ms after it runs.
            layout.startWithCompletion(new DelayedHideRunnable(this, layout));
        }
    }

    @Override
    public final void dismiss() {
        // Plain dismiss always takes the immediate path, so it never plays the success tick.
        dismissInternal(true);
    }

    private ProgressFrameLayout getProgressLayout() {
        if (progressLayout == null) {
            progressLayout = (ProgressFrameLayout) findViewById(R.id.b7x);
        }
        return progressLayout;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        // A cancelable dialog closes as soon as its window loses focus; a non-cancelable one stays
        // up.
        if (!hasFocus && cancelable) {
            dismissInternal(true);
        }
    }
}
