package com.melnovio.theme.personalized.home;

import android.view.View;

/**
 * Forwards any click to the card's retry and ignores the clicked view.
 */
final class SecondaryClickListener implements View.OnClickListener {
    private final CasualGameCard page;

    @Override
    public final void onClick(View v) {
        this.page.retry();
    }

    SecondaryClickListener(CasualGameCard playPage) {
        this.page = playPage;
    }
}
