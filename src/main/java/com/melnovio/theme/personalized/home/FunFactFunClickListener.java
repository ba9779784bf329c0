/*
 * Routes a tap on the "fun" button to FunFactContent.onFunClicked together with the panel the card
 * lives in.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class FunFactFunClickListener implements View.OnClickListener {

    private final FunFactContent content;
    private final TipPanel parent;

    FunFactFunClickListener(final FunFactContent content, final TipPanel parent) {
        this.content = content;
        this.parent = parent;
    }

    @Override
    public void onClick(final View v) {
        content.onFunClicked(parent);
    }
}
