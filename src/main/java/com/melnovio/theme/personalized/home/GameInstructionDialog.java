/*
 * Shows a game instruction dialog with three exits: the try-again button, the close icon and the
 * back key. Each exit dismisses the dialog and then asks CashCenterTracker to show a game ad for
 * the stored package id. newInstance puts the package id in the arguments and onCreate reads it
 * back. onCreateView builds the controls and the title, and onResume installs the back-key
 * handling, so it relies on the view created by onCreateView.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class GameInstructionDialog extends BaseDismissDialog {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When there is no arguments bundle, as when the dialog is built with its constructor
        // instead of newInstance, the package id falls back to "1".
        packageId = getArguments() != null ? getArguments().getString(BUNDLE_KEY_PACKAGEID) : "1";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.dialog_game_instruction, container, false);
        View button = rootView.findViewById(R.id.btn_try_again);
        Drawable rippleDrawable = DrawableFactory2.createRippleDrawable(-19456,
                DisplayUtils2.dpToPx(6.0F), true);
        button.setBackground(rippleDrawable);
        button.setOnClickListener(view -> {
            dismissAllowingStateLoss();
            CashCenterTracker.getInstance().showGameAd(getActivity(), packageId);
        });
        View iv_close = rootView.findViewById(R.id.iv_close);
        iv_close.setBackground(DrawableFactory2.createRippleDrawable(-13491875,
                DisplayUtils2.dpToPx(12.0F), true));
        iv_close.setOnClickListener(view -> {
            dismissAllowingStateLoss();
            CashCenterTracker.getInstance().showGameAd(getActivity(), packageId);
        });

        TextView tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.cash_center_game_tip, 200));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        final View rootView = getView();
        // Focus the dialog itself so we can process key events which the dialog needs to handle.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        // The listener is set again on every resume. Returning true consumes the back key so no
        // other handler sees it, while other keys return false and pass on.
        rootView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismissAllowingStateLoss();
                CashCenterTracker.getInstance().showGameAd(getActivity(), packageId);
                return true;
            }
            return false;
        });
    }

    private String packageId;

    private static final String BUNDLE_KEY_PACKAGEID = "BUNDLE_KEY_PACKAGEID";

    /**
     * Arguments survive fragment re-creation, which is why the package id travels in the bundle
     * rather than only in a field.
     */
    public static GameInstructionDialog newInstance(String packageId) {

        Bundle args = new Bundle();
        args.putString(BUNDLE_KEY_PACKAGEID, packageId);

        GameInstructionDialog fragment = new GameInstructionDialog();
        fragment.setArguments(args);
        return fragment;
    }

    private ViewGroup rootView;
}
