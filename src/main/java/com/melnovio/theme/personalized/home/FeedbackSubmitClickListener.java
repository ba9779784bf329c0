/*
 * Handles the overlay's send button: it logs the click, sends the trimmed text under the key
 * content through FeedbackSender, fades the input and button up and away, runs the hint and footer
 * timelines, then dismisses.
 */
package com.melnovio.theme.personalized.home;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;

import com.melnovio.theme.personalized.home.welcome.FeedBackOverlay;

import java.util.Map;

public final class FeedbackSubmitClickListener implements View.OnClickListener {
    private final FeedBackOverlay overlay;

    public FeedbackSubmitClickListener(FeedBackOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void onClick(View v) {
        FeedBackOverlay overlay = this.overlay;
        Analytics.logEvent("Opening_Feedback_Clicked", true);
        String message = overlay.inputField.getText().toString().trim();
        // Whitespace-only input trims to empty and does nothing more; the analytics event has
        // already been logged before this check.
        if (!TextUtils.isEmpty(message)) {
            // Locking the button first keeps a second tap from sending the text twice.
            overlay.sendButton.setClickable(false);
            Map<String, String> params = new ArrayMap<>();
            params.put("content", message);
            FeedbackSender.send(params);
            int slideDistance = DisplayUtils2.dpToPx(33.0F);
            overlay.inputField.animate()
                    .alpha(0.0F)
                    .translationY((float) (-slideDistance))
                    .setDuration(267L)
                    .setStartDelay(200L)
                    .withEndAction(new FeedbackHideInputRunnable(overlay))
                    .start();
            overlay.sendButton.animate()
                    .alpha(0.0F)
                    .translationY((float) (-slideDistance))
                    .setDuration(267L)
                    .setStartDelay(200L)
                    .start();
            // From the click: hint reset at 133 ms, hint fade-in at 467 ms, footer at 600 ms,
            // dismiss at 2200 ms; the input fade spans 200 to 467 ms.
            overlay.postDelayed(new FeedbackPhaseOneRunnable(overlay), 133L);
            overlay.postDelayed(new FeedbackPhaseTwoRunnable(overlay), 467L);
            overlay.postDelayed(new FeedbackPhaseThreeRunnable(overlay), 600L);
            overlay.postDelayed(() -> overlay.dismiss(), 2200L);
            DisplayUtils.hideKeyboard(StatusBarUtils.getActivity(overlay.getContext()));
        }
    }
}
