/*
 * Releases the view's dismiss listener, if set, as the header fade ends; the pause happened when
 * that fade began.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.welcome.FeedbackView;

final class FeedbackViewEndActionRunnable implements Runnable {
	private final FeedbackView view;
	
	FeedbackViewEndActionRunnable(FeedbackView view) {
		this.view = view;
	}
	
	@Override
	public void run() {
		if (this.view.dismissListener != null) {
            this.view.dismissListener.release();
        }
	}
}
