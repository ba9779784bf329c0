/*
 * Submits the feedback view's trimmed text under the key content after hiding the keyboard and
 * locking the input and button, then swaps the close view for the submit hint and schedules
 * dismissal 2800 ms later.
 */
package com.melnovio.theme.personalized.home;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;

import com.melnovio.theme.personalized.home.welcome.FeedbackView;

import java.util.Map;

public final class FeedbackViewSubmitClickListener implements View.OnClickListener {
	private final FeedbackView view;
	
	public FeedbackViewSubmitClickListener(FeedbackView view) {
		this.view = view;
	}
	
	@Override
	public void onClick(View v) {
		FeedbackView view = this.view;
		Analytics.logEvent("Opening_Feedback_Clicked", true);
		
		// Trim and validate input
		String text = view.inputField.getText().toString().trim();
		// Empty or whitespace-only text returns here, leaving the inputs enabled; the click event
		// has already been logged.
		if (TextUtils.isEmpty(text)) {
			return;
		}
		
		// Hide keyboard
		DisplayUtils.hideKeyboard(StatusBarUtils.getActivity(view.getContext()));
		
		// Disable further input
		view.inputField.setFocusable(false);
		view.inputField.setClickable(false);
		view.submitButton.setClickable(false);
		
		// Send feedback data
		Map<String, String> params = new ArrayMap<>();
		params.put("content", text);
		FeedbackSender.send(params);
		
		// Animate views
		view.closeView.animate().alpha(0F).setDuration(800L).start();
		// These 800 ms fades end about 2000 ms before FeedbackViewDismissRunnable starts fading
		// the hint out.
		view.submitHintView.animate().alpha(1F).setDuration(800L).start();
		
		// Schedule dismissal
		ThreadUtils.postDelayed(new FeedbackViewDismissRunnable(view),2_800L);
	}
}
