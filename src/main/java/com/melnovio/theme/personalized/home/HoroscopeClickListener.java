/*
 * Moves the adapter highlight to the clicked row and reports the new position to the adapter's
 * pickListener.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

/**
 * Click listener for zodiac items
 */
final class HoroscopeClickListener implements View.OnClickListener {

    private final HoroscopeAdapter adapter;
    private final HoroscopeAdapter.HoroscopeViewHolder holder;

    @Override
    public final void onClick(View view) {
        final HoroscopeAdapter.HoroscopeViewHolder holder = this.holder;
        final HoroscopeAdapter adapter = this.adapter;
        // The old row is redrawn before selectedPosition changes so its highlight is cleared, and
        // the new row is redrawn after the listener has been told, so both rows rebind against the
        // updated position.
        adapter.notifyItemChanged(adapter.selectedPosition);
        adapter.selectedPosition = holder.getAdapterPosition();
        adapter.pickListener.onHoroscopeSelected(holder.getAdapterPosition());
        adapter.notifyItemChanged(adapter.selectedPosition);
    }

    HoroscopeClickListener(HoroscopeAdapter adapter, HoroscopeAdapter.HoroscopeViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
}
