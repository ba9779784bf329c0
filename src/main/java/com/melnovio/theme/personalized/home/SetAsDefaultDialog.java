/*
 * Builds the dialog that guides the user to set this app as the default home screen. It shows a
 * formatted title, an action button with a ripple background wired to a confirm listener, and a
 * body inflated into a stub from the layout that DefaultLauncherStrategy picks for the device. The
 * view with id axr inside that body stops SetAsDefaultManager and dismisses the dialog through the
 * dismiss listener.
 */
package com.melnovio.theme.personalized.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.tormerio.chargingreport.views.TypefacedTextView;

public final class SetAsDefaultDialog extends ProgressDialogFragment {
    private TypefacedTextView actionView;
    private ViewStub stubView;

    public static SetAsDefaultDialog newInstance() {
        return new SetAsDefaultDialog();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.is, parent, false);
        ((TypefacedTextView) view.findViewById(R.id.zw)).setText(String.format(getString(R.string.a8d), new Object[]{getString(R.string.bwu)}));
        actionView = view.findViewById(R.id.ak1);
        actionView.setBackgroundDrawable(DrawableFactory2.createRippleDrawable(-12154369, getResources().getDimension(R.dimen.hg), true));
        actionView.setOnClickListener(new SetAsDefaultConfirmClickListener(this));
        stubView = view.findViewById(R.id.zv);
        // The stub's layout resource has to be set before inflate() is called on the next line.
        stubView.setLayoutResource(DefaultLauncherStrategy.getLayoutId());
        stubView.inflate().findViewById(R.id.axr).setOnClickListener(new SetAsDefaultDismissListener(this));
        return view;
    }
}
