/*
 * Click listener that forwards any click on its view to the holder's onPictureClick.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class BaseClickListener implements View.OnClickListener {
    private final BaseGameHolder page;

    @Override
    public final void onClick(View v) {
        this.page.onPictureClick();
    }

    BaseClickListener(BaseGameHolder playPage) {
        this.page = playPage;
    }
}
