/*
 * Releases the feedback view's dismiss listener when run, or does nothing if none is set; no pause
 * call precedes the release here.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.welcome.FeedbackView;

public final class FeedbackViewResetRunnable implements Runnable {
	private final FeedbackView view;
	
	public FeedbackViewResetRunnable(FeedbackView view) {
		this.view = view;
	}
	
	@Override
	public void run() {
		if (this.view.dismissListener != null) {
            this.view.dismissListener.release();
        }
	}
}
