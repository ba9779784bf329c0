package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.welcome.FeedbackView;

/**
 * Reports the dismissal (pause) as the header fade begins. Release comes later, when the fade ends.
 */
final class FeedbackViewStartActionRunnable implements Runnable {
	private final FeedbackView view;
	
	FeedbackViewStartActionRunnable(FeedbackView view) {
		this.view = view;
	}
	
	@Override
	public void run() {
		if (view.dismissListener != null) {
            view.dismissListener.pause();
        }
	}
}
