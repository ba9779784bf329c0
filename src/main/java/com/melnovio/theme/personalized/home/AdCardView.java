package com.melnovio.theme.personalized.home;

import android.content.Context;

/**
 * Stand-in for the native ad card between the Hot list's rows: no ad is served here, so the card
 * stays empty.
 */
public final class AdCardView extends BaseItemView {
    public AdCardView(Context context) {
        super(context);
    }

    @Override
    public void refresh() {
    }
}
