/*
 * Transparent, undimmed overlay that places a tip at screen coordinates given through newInstance.
 * It closes on any touch of its root view or when onScanFinished is called. The coordinates travel
 * in the arguments bundle, are read in onCreate and become the start and top margins of one child
 * view in onCreateView.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class ShortcutGuideDialog extends ProgressDialogFragment {
    private int positionX;
    private int positionY;
    private ViewGroup rootView;

    public ShortcutGuideDialog() {
    }

    public static ShortcutGuideDialog newInstance(int left, int top) {
        ShortcutGuideDialog dialog = new ShortcutGuideDialog();
        Bundle bundle = new Bundle();
        // The coordinates go in the arguments rather than in fields, so they are kept when the
        // framework recreates the fragment.
        bundle.putInt("bundle_key_position_x", left);
        bundle.putInt("bundle_key_position_y", top);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both coordinates default to 0, giving margins of 0.
        positionX = getArguments() != null ? getArguments().getInt("bundle_key_position_x") : 0;
        positionY = getArguments() != null ? getArguments().getInt("bundle_key_position_y") : 0;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.n1, container, false);
        // A clear background and zero dim leave only the inflated layout visible over the screen.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setDimAmount(0f);
        ViewUtils2.setMarginsRespectingRtl(rootView.findViewById(R.id.b25), positionX, positionY, 0, 0);
        TextView tipView = (TextView) rootView.findViewById(R.id.anu);
        SpannableString spanString = new SpannableString(getString(R.string.c67, LuckyDrawPrefs.getMaxTimes()));
        // The colored span runs from 0 to the digit count of getMaxTimes() plus 8: for 20 that is
        // 2 + 8 = 10 characters, so the formatted text must be at least that long or setSpan
        // throws.
        spanString.setSpan(new ForegroundColorSpan(0xFFEE4206), 0, String.valueOf(LuckyDrawPrefs.getMaxTimes()).length() + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipView.setText(spanString);
        rootView.setOnTouchListener(new DismissGuideTouchListener(this));
        return rootView;
    }

    @Override
    public final void onScanFinished() {
        dismissAllowingStateLoss();
    }
}
