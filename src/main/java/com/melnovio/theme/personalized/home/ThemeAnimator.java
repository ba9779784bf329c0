package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of the app's prompt dialogs (update, install): an icon, the subclass's content and a
 * positive and a negative button, shown in a dialog over the given activity.
 */
public abstract class ThemeAnimator extends FrameLayout {
    private static final List<ThemeAnimator> SHOWING = new ArrayList<>();

    protected final Context activity;
    protected Drawable icon;
    private Dialog dialog;

    public ThemeAnimator(Context context) {
        super(context);
        this.activity = context;
    }

    /** Closes every prompt dialog that is still showing. */
    public static void dismissAllDialogs() {
        for (ThemeAnimator view : new ArrayList<>(SHOWING)) {
            view.dismiss();
        }
    }

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup parent);

    protected abstract int getPositiveButtonTextRes();

    protected int getNegativeButtonTextRes() {
        return android.R.string.cancel;
    }

    protected Drawable getIcon() {
        return icon;
    }

    protected Context getAppContext() {
        return activity;
    }

    protected void onPositiveClick(View view) {
        dismiss();
    }

    protected void onNegativeClick(View view) {
        dismiss();
    }

    /** Shows the dialog; false when there is no live activity to show it over. */
    public boolean show() {
        if (!(activity instanceof Activity) || ((Activity) activity).isFinishing()) {
            return false;
        }
        LinearLayout body = new LinearLayout(activity);
        body.setOrientation(LinearLayout.VERTICAL);
        Drawable iconDrawable = getIcon();
        if (iconDrawable != null) {
            ImageView iconView = new ImageView(activity);
            iconView.setImageDrawable(iconDrawable);
            body.addView(iconView);
        }
        body.addView(createContentView(LayoutInflater.from(activity), body));
        LinearLayout buttons = new LinearLayout(activity);
        Button negative = new Button(activity);
        negative.setText(getNegativeButtonTextRes());
        negative.setOnClickListener(this::onNegativeClick);
        Button positive = new Button(activity);
        positive.setText(getPositiveButtonTextRes());
        positive.setOnClickListener(this::onPositiveClick);
        buttons.addView(negative);
        buttons.addView(positive);
        body.addView(buttons);
        addView(body);

        dialog = new Dialog(activity);
        dialog.setContentView(this);
        dialog.setOnDismissListener(d -> SHOWING.remove(this));
        dialog.show();
        SHOWING.add(this);
        return true;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        SHOWING.remove(this);
    }
}
