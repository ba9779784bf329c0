/*
 * Delayed task that makes a feedback view's input field clickable again; it does nothing else.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.welcome.FeedbackView;

final class ReenableClickTask implements Runnable {
    private final FeedbackView view;
    
    @Override
    public final void run() {
        this.view.inputField.setClickable(true);
    }

    ReenableClickTask(FeedbackView feedbackView) {
        this.view = feedbackView;
    }
}
