package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.welcome.FeedbackView;

/**
 * Swaps the card for the close view: the card slides up 93.33 dp and fades, while the close view
 * starts 93.33 dp lower and rises in.
 */
public final class FeedbackViewShowRunnable implements Runnable {
	private final FeedbackView view;
	
	public FeedbackViewShowRunnable(FeedbackView view) {
		this.view = view;
	}
	
	@Override
	public void run() {
		// Clicks are re-enabled only when the 800 ms close-view animation ends, through
		// ReenableClickTask.
		FeedbackView view = this.view;
		
		// First, fade out and slide the card view
		view.cardView.animate()
			.alpha(0F)
			.translationY(-DisplayUtils2.dpToPx(93.33F))
			.setInterpolator(Interpolators2.create(0.53F, 0.01F, 0.46F, 1F))
			.setDuration(500L)
			.start();
		
		// Prepare the close view for animation
		view.closeView.setTranslationY(DisplayUtils2.dpToPx(93.33F));
		
		// Slide in the close view
		view.closeView.animate()
			.alpha(1F)
			.translationY(0F)
			.setInterpolator(Interpolators2.create(0.53F, 0.01F, 0.46F, 1F))
			.setDuration(800L)
			.withEndAction(new ReenableClickTask(view))
			.start();
		
		// Show the keyboard
		DisplayUtils.showKeyboard(view.getContext());
		
		// Ensure the input field is focused
		view.inputField.requestFocus();
	}
}
