/*
 * Shows one modal loading dialog at a time, with a message text and a spinning image, held in
 * static fields. createWithMessage must run before show, since show reads the dialog and the
 * animation it stores there. dismiss clears both, so each later show needs a fresh
 * createWithMessage call. Cancelling with back or an outside touch shows a toast through
 * CancelListener.
 */
package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

public final class LoadingDialog2 extends Dialog {
	/**
	 * Shared by every call: createWithMessage overwrites both fields and dismiss sets them back to
	 * null.
	 */
	private static LoadingDialog2 instance = null;
	private static Animation loadingAnimation = null;

	static final class CancelListener implements android.content.DialogInterface.OnCancelListener {
		public CancelListener() {
		}

		@Override
		public final void onCancel(DialogInterface dialog) {
			ToastUtils.show(R.string.a2q, 0);
		}
	}

	private LoadingDialog2(Context context) {
		super(context, R.style.l_);
	}
	
	/**
	 * Each call builds a new dialog and replaces the static one, even if an earlier dialog is
	 * still showing.
	 */
	public static LoadingDialog2 createWithMessage(Context context, String message) {
		instance = new LoadingDialog2(context);
		instance.setContentView(R.layout.pt);
		instance.setCancelable(true);
		instance.setOnCancelListener(new CancelListener());

		TextView loadingMessage = (TextView) instance.findViewById(R.id.b4b);
		loadingMessage.setText(message);
		instance.getWindow().getAttributes().gravity = Gravity.CENTER;
		loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.a9);
		return instance;
	}

	@Override
	public final void onWindowFocusChanged(boolean hasFocus) {
	}

	@Override
	public final void show() {
		Context context = getContext();
		// A dialog on a finishing or destroyed Activity has no live window to attach to, so show
		// does nothing then; other contexts always try.
		if ((!(context instanceof Activity)) || ((!((Activity) context).isFinishing()) && (!StatusBarUtils.isActivityDestroyed((Activity) context)))) {
			// Looked up on the static instance, which is the dialog made by the latest
			// createWithMessage.
			final ImageView progressImageView = (ImageView) instance.findViewById(R.id.hx);
			try {
				super.show();
			} catch (WindowManager.BadTokenException e) {
				ErrorLogger.log(e);
			}
			progressImageView.startAnimation(loadingAnimation);
		}
	}

	@Override
	public final void dismiss() {
			super.dismiss();
			instance = null;
			loadingAnimation = null;
	}
}
