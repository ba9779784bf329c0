/*
 * Shows a no-ad dialog tied to a lottery wheel. The try-again button dismisses the dialog and then
 * triggers the wheel's spin button, while the close icon only dismisses it. The wheel is passed in
 * through the constructor and read later by the button's click handler.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravoria.cashcenter.lottery.LotteryWheelLayout;

public final class NoAdDialog extends BaseDismissDialog {

    private ViewGroup rootView;
    private LotteryWheelLayout wheelLayout;

    public NoAdDialog(LotteryWheelLayout wheelLayout) {
        this.wheelLayout = wheelLayout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.dialog_no_ad, container, false);
        View button = rootView.findViewById(R.id.btn_try_again);
        Drawable rippleDrawable = DrawableFactory2.createRippleDrawable(-19456,
                DisplayUtils2.dpToPx(6.0F), true);
        button.setBackground(rippleDrawable);
        button.setOnClickListener(view -> {
            dismissAllowingStateLoss();
            // instanceof is false for null, so with a null wheel the button only dismisses.
            if (wheelLayout instanceof LotteryWheelLayout) {
                // Simulates a tap on the spin button, running the spin view's own click handler.
                wheelLayout.spinView.spinButton.performClick();
            }
        });
        View iv_close = rootView.findViewById(R.id.iv_close);
        iv_close.setBackground(DrawableFactory2.createRippleDrawable(-13491875,
                DisplayUtils2.dpToPx(12.0F), true));
        iv_close.setOnClickListener(view -> dismissAllowingStateLoss());
        return rootView;
    }
}
