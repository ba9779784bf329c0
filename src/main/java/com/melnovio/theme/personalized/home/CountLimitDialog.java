/*
 * Shows a count-limit dialog whose two controls, the try-again button and the close icon, both
 * only dismiss it. It inflates its own layout and gives each control a ripple background built by
 * DrawableFactory2, with a dp size converted by DisplayUtils2. Showing the dialog and handling its
 * dismissal are left to BaseDismissDialog.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class CountLimitDialog extends BaseDismissDialog {

    private ViewGroup rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.dialog_count_limitation, container,
                false);
        View button = rootView.findViewById(R.id.btn_try_again);
        Drawable rippleDrawable = DrawableFactory2.createRippleDrawable(
                -19456,
                DisplayUtils2.dpToPx(6.0F), true);
        button.setBackground(rippleDrawable);
        button.setOnClickListener(view -> dismissAllowingStateLoss());
        View iv_close = rootView.findViewById(R.id.iv_close);
        iv_close.setBackground(DrawableFactory2.createRippleDrawable(-13491875,
                DisplayUtils2.dpToPx(12.0F), true));
        iv_close.setOnClickListener(view -> dismissAllowingStateLoss());
        return rootView;
    }
}
