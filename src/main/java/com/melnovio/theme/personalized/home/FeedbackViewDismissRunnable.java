/*
 * Fades out the feedback view's header and submit hint together over 800 ms; the header animation
 * pauses the dismiss listener as it starts and releases it when it ends.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.welcome.FeedbackView;

final class FeedbackViewDismissRunnable implements Runnable {
	private final FeedbackView view;
	
	FeedbackViewDismissRunnable(FeedbackView view) {
		this.view = view;
	}
	
	@Override
	public void run() {
		FeedbackView view = this.view;
		
		// Animate header out
		view.headerView.animate()
			.alpha(0F)
			.withStartAction(new FeedbackViewStartActionRunnable(view))
			.withEndAction(new FeedbackViewEndActionRunnable(view))
			.setDuration(800L)
			.start();
		
		// Animate submit hint out
		view.submitHintView.animate()
			.alpha(0F)
			.setDuration(800L)
			.start();
	}
}
