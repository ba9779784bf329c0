/*
 * Click listener that forwards every click to the holder's onButtonClick and ignores which view
 * was clicked.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class PrimaryClickListener implements View.OnClickListener {

    private final BaseGameHolder page;

    @Override
    public final void onClick(View v) {
        this.page.onButtonClick();
    }

    PrimaryClickListener(BaseGameHolder playPage) {
        this.page = playPage;
    }
}
