/*
 * Routes a tap on the fun-fact "boring" button to FunFactContent.onBoringClicked, passing the
 * panel the card was bound to so the follow-up load targets it.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class FunFactBoringClickListener implements View.OnClickListener {

    private final FunFactContent content;
    private final TipPanel parent;

    FunFactBoringClickListener(final FunFactContent content, final TipPanel parent) {
        this.content = content;
        this.parent = parent;
    }

    @Override
    public void onClick(final View v) {
        content.onBoringClicked(parent);
    }
}
