/*
 * Click handler bound to one adapter position; every click passes that fixed position to
 * LuckyToyAdapter.dispatchToyClick.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class SlotClickListener implements View.OnClickListener {
    private final LuckyToyAdapter adapter;
    private final int position;

    SlotClickListener(LuckyToyAdapter luckyToyAdapter, int i) {
        this.adapter = luckyToyAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.dispatchToyClick(this.position);
    }
}
