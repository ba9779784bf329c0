/*
 * Click listener that calls the holder's retry on every click, whatever view was clicked.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class SecondaryClickListener implements View.OnClickListener {
    private final BaseGameHolder page;

    @Override
    public final void onClick(View v) {
        this.page.retry();
    }

    SecondaryClickListener(BaseGameHolder playPage) {
        this.page = playPage;
    }
}
