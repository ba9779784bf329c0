/*
 * A centered, cancelable dialog that shows a percentage and a message. create builds and
 * configures it, and onCreate binds the progress view and a cancel click. setProgress forwards
 * values only after onCreate has run. show and dismiss guard against an unusable Activity or a
 * detached window.
 */
package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.customize.view.PercentageProgressView;

public final class PercentProgressDialog extends Dialog {
    private PercentageProgressView progressView;

    private PercentProgressDialog(Context context) {
        super(context, R.style.l_);
    }

    public static PercentProgressDialog create(Context context, String message) {
        PercentProgressDialog percentageProgressDialog = new PercentProgressDialog(context);
        percentageProgressDialog.setContentView(R.layout.pl);
        percentageProgressDialog.setCancelable(true);
        // Back or the view wired in onCreate can cancel it, but a touch outside does not.
        percentageProgressDialog.setCanceledOnTouchOutside(false);
        ((TextView) percentageProgressDialog.findViewById(R.id.b76)).setText(message);
        Window window = percentageProgressDialog.getWindow();
        // When the window is null, its gravity is left unchanged.
        if (window != null) {
            window.getAttributes().gravity = Gravity.CENTER;
        }
        return percentageProgressDialog;
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Bound only here, so setProgress calls made before the first show are dropped.
        progressView = (PercentageProgressView) findViewById(R.id.b72);
        findViewById(R.id.b74).setOnClickListener(new DialogCancelListener(this));
    }

    @Override
    public final void show() {
        Activity activity = ActivityUtils.getActivity(getContext());
        // The Activity is resolved from the context. When none is found, or it is finishing or
        // destroyed, show does nothing, unlike LoadingDialog, which still shows for non-Activity
        // contexts.
        if (activity != null && !activity.isFinishing() && !ActivityUtils.isActivityDestroyed(activity)) {
            super.show();
        }
    }

    public final void setProgress(float progress) {
        if (progressView != null) {
            progressView.setProgress(progress);
        }
    }

    @Override
    public final void dismiss() {
        // A dismiss on a window that is no longer attached is logged instead of crashing the
        // caller.
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
            ErrorLogger.logError(e);
        }
    }
}
