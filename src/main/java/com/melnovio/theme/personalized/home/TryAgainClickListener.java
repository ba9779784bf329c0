package com.melnovio.theme.personalized.home;

import android.view.View;

final class TryAgainClickListener implements View.OnClickListener {

    private final CasualGameTipCard card;

    TryAgainClickListener(CasualGameTipCard cardVar) {
        this.card = cardVar;
    }

    @Override
    public final void onClick(View view) {
        CasualGameTipCard cardVar = this.card;
        Analytics.logEvent("DesktopTips_CasualGames_10s_TryAgain_Button_Click");
        ThreadUtils.postDelayed(new TextTransitionRunnable(cardVar), 160);
        // Stops repeat taps while the button fades out. ShowOptionsRunnable makes it clickable
        // again.
        cardVar.challengeButton.setClickable(false);
        for (View view2 : new View[]{cardVar.challengeButton, cardVar.resultTitle, cardVar.differenceText, cardVar.scoreText, cardVar.retryButton}) {
            view2.animate().alpha(0.0f).setDuration(160).setStartDelay(0).start();
        }
        // Runs once the 160 ms fade-out has finished, returning the card to its start view.
        ThreadUtils.postDelayed(new ShowHomeRunnable(cardVar), 160);
    }
}
