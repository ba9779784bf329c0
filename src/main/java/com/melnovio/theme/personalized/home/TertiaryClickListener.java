/*
 * Click listener that forwards every click to the holder's onCloseClick, leaving the closing
 * itself to the holder.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class TertiaryClickListener implements View.OnClickListener {
    private final BaseGameHolder page;

    @Override
    public final void onClick(View v) {
        this.page.onCloseClick();
    }

    TertiaryClickListener(BaseGameHolder playPage) {
        this.page = playPage;
    }
}
