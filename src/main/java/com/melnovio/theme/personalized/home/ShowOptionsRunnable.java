package com.melnovio.theme.personalized.home;

import android.view.View;
import android.widget.RelativeLayout;

final class ShowOptionsRunnable implements Runnable {

    private final CasualGameTipCard card;

    ShowOptionsRunnable(CasualGameTipCard cardVar) {
        this.card = cardVar;
    }

    @Override
    public final void run() {
        CasualGameTipCard cardVar = this.card;
        cardVar.startArea.setVisibility(View.INVISIBLE);
        cardVar.resultPanel.setVisibility(View.VISIBLE);
        cardVar.resultPanel.setAlpha(1.0f);
        // Clicks were turned off by TryAgainClickListener during its fade-out.
        cardVar.challengeButton.setClickable(true);
        RelativeLayout.LayoutParams scoreRule = (RelativeLayout.LayoutParams) cardVar.challengeButton.getLayoutParams();
        // Anchors challengeButton to resultPanel by its id, then places it 54 dp down.
        scoreRule.addRule(6, cardVar.resultPanel.getId());
        scoreRule.topMargin = DisplayUtils2.dpToPx(54.0f);
        cardVar.challengeButton.requestLayout();
        cardVar.expectedText.setVisibility(View.VISIBLE);
        // Each view starts transparent and is made visible, then fades in over 160 ms with no
        // delay.
        for (View view : new View[]{cardVar.challengeButton, cardVar.resultTitle, cardVar.differenceText, cardVar.scoreText, cardVar.retryButton}) {
            view.setAlpha(0.0f);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1.0f).setDuration(160).setStartDelay(0).start();
        }
    }
}
