/*
 * Hosts a HoroscopeGuideView and shows its horoscope-mode guide once per created view. Click
 * listeners are stored when set and attached to the guide view on each start.
 */
package com.melnovio.theme.personalized.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class HoroscopeGuideFragment extends ClickableFragment {
    private HoroscopeGuideView guideView;
    private View.OnClickListener tapListener;
    private View.OnClickListener menuListener;
    private boolean guideShown;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
        this.guideView = new HoroscopeGuideView(this.getActivity());
        // The flag is reset for each new view, so a recreated view shows the guide again, while a
        // plain restart does not.
        this.guideShown = false;
        return this.guideView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!this.guideShown) {
            // Mode 4 is the value HoroscopeGuideView.show treats as horoscope mode.
            this.guideView.show(4);
            this.guideShown = true;
        }
        // Listeners are reattached on every onStart. A listener set after onStart takes effect
        // only at the next start.
        if (this.tapListener != null) {
            this.guideView.setTapToHomeBtnClickListener(this.tapListener);
        }

        if (this.menuListener != null) {
            this.guideView.getMenuView().setOnClickListener(this.menuListener);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The boolean result is ignored; the call only asks the spin view to show any pending
        // result.
        this.guideView.isAnimating();
    }

    @Override
    public final void setOnClickListener(View.OnClickListener listener) {
        this.tapListener = listener;
    }

    @Override
    public final void setSecondaryClickListener(View.OnClickListener listener) {
        this.menuListener = listener;
    }

    @Override
    public final boolean isActive() {
        // Not a pure query: it starts fading out a visible guide layer. It returns true if it did
        // that or if the spin view dismissed its own guide, and false when there is no view yet.
        return this.guideView != null && this.guideView.hideGuide();
    }
}
