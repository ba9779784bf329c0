/*
 * Shows a not-enough-coins dialog. The try-again button dismisses it and tracks a click event
 * through CashCenterTracker, while the close icon dismisses it without tracking anything.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class NotEnoughCoinsDialog extends BaseDismissDialog {

    private ViewGroup rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.dialog_not_enough_coins, container, false);
        View button = rootView.findViewById(R.id.btn_try_again);
        Drawable rippleDrawable = DrawableFactory2.createRippleDrawable(-19456,
                DisplayUtils2.dpToPx(6.0F), true);
        button.setBackground(rippleDrawable);
        button.setOnClickListener(view -> {
            // The dialog is dismissed first and the event tracked afterwards, so the event is sent
            // while the dialog is already closing.
            dismissAllowingStateLoss();
            CashCenterTracker.getInstance().trackEvent("CashCenter_Withdraw_NotEnoughPopupBTN_Click");
        });
        View iv_close = rootView.findViewById(R.id.iv_close);
        iv_close.setBackground(DrawableFactory2.createRippleDrawable(-13491875,
                DisplayUtils2.dpToPx(12.0F), true));
        iv_close.setOnClickListener(view -> dismissAllowingStateLoss());
        return rootView;
    }
}
