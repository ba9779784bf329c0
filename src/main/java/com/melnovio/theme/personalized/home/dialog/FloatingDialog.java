package com.melnovio.theme.personalized.home.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.melnovio.theme.personalized.home.BaseFloatManager;
import com.melnovio.theme.personalized.home.OverlayWindowManager;
import com.melnovio.theme.personalized.home.TipDisplay;

/**
 * A dialog that the float manager shows in its own window over a dimmed screen. Subclasses
 * build the body (createContentView), the title part (createTitledView) and the top icon
 * (bindIcon); a tap on the dimmed area closes it when it is cancelable.
 */
public abstract class FloatingDialog extends TipDisplay {
    /** The dim behind floating dialogs and alerts. */
    public static final int BACKGROUND_COLOR = 0x99000000;

    protected ViewGroup rootView;
    protected ImageView iconView;

    public FloatingDialog(Context context) {
        super(context);
    }

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup parent);

    protected abstract View createTitledView(LayoutInflater inflater, ViewGroup parent);

    protected abstract void bindIcon();

    protected boolean isCancelable() {
        return true;
    }

    /** The picture over the title; none by default. */
    protected Drawable getTopImageDrawable() {
        return null;
    }

    /** Builds the views; the subclass calls it once its own fields are set. */
    protected void onInitialize(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        setBackgroundColor(BACKGROUND_COLOR);
        createContentView(inflater, this);
        rootView = (ViewGroup) getChildAt(getChildCount() - 1);
        rootView.setClickable(true);
        rootView.addView(createTitledView(inflater, rootView), 0);
        bindIcon();
        Drawable topImage = getTopImageDrawable();
        if (iconView != null && topImage != null) {
            iconView.setImageDrawable(topImage);
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCancelable()) {
                    dismiss();
                }
            }
        });
    }

    public void dismiss() {
        BaseFloatManager.getInstance().dismiss(this);
    }

    /** Called with the window's manager when the dialog is shown. */
    public void bindDialog(OverlayWindowManager container) {
    }

    @Override
    public void bindData(OverlayWindowManager data) {
        bindDialog(data);
    }

    @Override
    public void onShow() {
        dismiss();
    }

    @Override
    public boolean onHide() {
        return isCancelable();
    }

    @Override
    public WindowManager.LayoutParams getLayoutParams() {
        WindowManager.LayoutParams layoutParams = getDefaultWindowLayoutParams();
        setLayoutParams(layoutParams);
        return layoutParams;
    }
}
