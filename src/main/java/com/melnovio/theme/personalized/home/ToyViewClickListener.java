/*
 * Click handler that turns any click on its view into performToyClick on the ToyView given at
 * construction.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.lucky.view.ToyView;

public final class ToyViewClickListener implements View.OnClickListener {
    private final ToyView toyView;

    public ToyViewClickListener(ToyView toyView) {
        this.toyView = toyView;
    }

    @Override
    public final void onClick(View view) {
        this.toyView.performToyClick();
    }
}
