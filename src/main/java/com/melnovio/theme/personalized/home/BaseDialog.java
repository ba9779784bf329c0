/*
 * Modal dialog base for an Activity. show() builds a platform AlertDialog once, from a layout
 * chosen by whether getIcon() returns null. It fills that layout's container with
 * createContentView() and wires the buttons through setupButtons(). Subclasses override the
 * getters and the on* hooks, which ShowListener, CancelListener and DismissListener call. Each
 * dialog that shows is kept in the static activeDialogs list.
 */
package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDialog {
    static final String TAG = BaseDialog.class.getSimpleName();
    /**
     * Shared by all instances. show() adds a dialog only after Dialog.show() succeeds,
     * DismissListener removes it, and dismissAllDialogs() clears the list.
     */
    static List<Dialog> activeDialogs = new ArrayList<>();
    protected View contentView;
    protected Activity activity;

    Dialog dialog;
    private LayoutInflater inflater;
    protected ImageView iconView;
    private TextView titleView;
    private TextView descView;
    /**
     * Zero makes show() use the R.style.gd theme.
     */
    private int themeResId = 0;
    /**
     * Set before building, so the build in show() runs at most once. shown is set only at the end
     * of that build and gates the show path, so if the build throws, later show() calls return
     * false.
     */
    private boolean initialized;
    private boolean shown;
    /**
     * Intrinsic width of the icon's background, or else of its drawable, measured on each show().
     * A value above zero makes show() size the window from it.
     */
    private int iconWidth = 0;
    protected Drawable icon;


    /**
     * The context is cast to Activity, so any other Context type throws ClassCastException here.
     */
    public BaseDialog(Context context) {
        this.activity = (Activity) context;
    }


    /**
     * A button whose id is missing from the layout is skipped. The negative button runs
     * onNegativeClick() and then cancels the dialog, so the cancel and dismiss hooks follow. The
     * positive button only calls onPositiveClick(), which decides whether to dismiss.
     */
    protected void setupButtons() {
        Button positiveTxv = (Button) this.contentView.findViewById(R.id.ty);
        View negativeTxv = this.contentView.findViewById(R.id.tz);
        if (positiveTxv != null) {
            positiveTxv.setActivated(true);
            positiveTxv.setText(this.activity.getApplicationContext().getResources().getString(getPositiveButtonTextRes()));
            positiveTxv.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View v) {
                    BaseDialog.this.onPositiveClick(v);
                }
            });
        }
        if (negativeTxv != null) {
            negativeTxv.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View v) {
                    BaseDialog.this.onNegativeClick(v);
                    BaseDialog.this.dialog.cancel();
                }
            });
        }
    }

    /**
     * Called once, from the first show(), with the container as parent. The view is not attached
     * here because show() adds it. An empty or null title or description hides its TextView, so
     * with the default getters both are GONE.
     */
    public View createContentView(LayoutInflater inflater, ViewGroup parent) {
        View content = inflater.inflate(R.layout.i_, parent, false);
        this.titleView = (TextView) content.findViewById(R.id.jy);
        this.descView = (TextView) content.findViewById(R.id.jz);
        CharSequence title = getTitle();
        if (TextUtils.isEmpty(title)) {
            this.titleView.setVisibility(View.GONE);
        } else {
            this.titleView.setVisibility(View.VISIBLE);
            this.titleView.setText(title);
        }
        CharSequence desc = getDescription();
        if (TextUtils.isEmpty(desc)) {
            this.descView.setVisibility(View.GONE);
        } else {
            this.descView.setVisibility(View.VISIBLE);
            this.descView.setText(desc);
        }
        return content;
    }

    /**
     * Read twice during the first show(): a null result picks the layout without an icon, and the
     * same result is then set on the icon view.
     */
    public Drawable getIcon() {
        return null;
    }

    public CharSequence getTitle() {
        return "";
    }

    public CharSequence getDescription() {
        return "";
    }

    protected int getPositiveButtonTextRes() {
        return R.string.a1_;
    }

    /**
     * Dismisses only while the Activity is not destroyed; overrides that call super keep this
     * check.
     */
    public void onPositiveClick(View view) {
        if (!StatusBarUtils.isActivityDestroyed(this.activity)) {
            this.dialog.dismiss();
        }
    }

    protected void onNegativeClick(View view) {
    }

    protected void onShown() {
    }

    protected void onCanceled() {
    }

    protected void onDismissed() {
    }

    public final Resources getResources() {
        return this.activity.getApplicationContext().getResources();
    }

    public final Context getAppContext() {
        return this.activity.getApplicationContext();
    }


    /**
     * Returns false when there is no Activity, it is finishing or destroyed, the build never
     * finished, or Dialog.show() throws; it returns true once the dialog shows. Later calls skip
     * the build and only recheck the icon before showing again.
     */
    public final boolean show() {
        if (this.activity != null && !this.activity.isFinishing() && !StatusBarUtils.isActivityDestroyed(this.activity)) {
            if (!this.initialized) {
                this.initialized = true;
                this.inflater = LayoutInflater.from(this.activity);
                if (getIcon() == null) {
                    this.contentView = this.inflater.inflate(R.layout.i8, null);
                } else {
                    this.contentView = this.inflater.inflate(R.layout.i7, null);
                }
                Builder builder = new Builder(this.activity, this.themeResId != 0 ? themeResId : R.style.gd);
                builder.setView(this.contentView);
                builder.prepare();
                builder.setOnDismissListener(new DismissListener(this));
                builder.setOnCancelListener(new CancelListener(this));
                this.dialog = builder.create();
                this.dialog.setOnShowListener(new ShowListener(this));
                this.dialog.setCanceledOnTouchOutside(false);
                int elevation = this.activity.getResources().getDimensionPixelSize(R.dimen.i9);
                if (FeatureFlags6.ATLEAST_LOLLIPOP) {
                    this.contentView.setElevation((float) elevation);
                }
                // Both layouts must hold the R.id.i8 container and the R.id.tw icon view, or the
                // calls below throw NullPointerException.
                ViewGroup container = (ViewGroup) this.contentView.findViewById(R.id.i8);
                container.addView(createContentView(this.inflater, container));
                this.iconView = (ImageView) this.contentView.findViewById(R.id.tw);
                this.iconView.setImageDrawable(getIcon());
                setupButtons();
                this.shown = true;
            }
            if (this.shown) {
                boolean iconVisible = false;
                // The background wins over the drawable when both are set. With neither set, the
                // icon view is hidden and iconWidth keeps its earlier value.
                if (this.iconView.getBackground() != null) {
                    iconVisible = true;
                    this.iconWidth = this.iconView.getBackground().getIntrinsicWidth();
                } else if (this.iconView.getDrawable() != null) {
                    iconVisible = true;
                    this.iconWidth = this.iconView.getDrawable().getIntrinsicWidth();
                }
                if (iconVisible) {
                    this.iconView.setVisibility(View.VISIBLE);
                } else {
                    this.iconView.setVisibility(View.GONE);
                }
                // A failed show returns before the dialog is added to activeDialogs.
                try {
                    this.dialog.show();
                } catch (Exception e) {
                    return false;
                }
                activeDialogs.add(this.dialog);
                if (this.iconWidth > 0) {
                    this.iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    View decorView = this.dialog.getWindow().getDecorView();
                    int horizontalPadding = 0;
                    if (decorView != null) {
                        horizontalPadding = decorView.getPaddingLeft();
                    }
                    // The width is the icon plus the decor padding on both sides, capped at a
                    // share of the screen. With padding 24 and an icon 600 wide, it is 648. On a
                    // screen 1080 wide the cap is 1080 × 0.95 + 0.5 = 1026.5, cast to 1026, so 648
                    // is used. With padding 0 the cap is 1080 × 0.86 + 0.5 = 929.3, cast to 929.
                    int dialogWidth = (horizontalPadding * 2) + this.iconWidth;
                    float widthPercent = horizontalPadding > 0 ? 0.95f : 0.86f;
                    this.dialog.getWindow().setLayout(Math.min(dialogWidth, (int) ((((float) DisplayUtils2.getScreenWidth(this.activity)) * widthPercent) + 0.5f)), -2);
                }
                return true;
            }
        }
        return false;
    }

    public static void dismissAll() {
        dismissAllDialogs();
    }

    /**
     * An IllegalArgumentException from one dismiss is logged and the loop goes on. The list is
     * cleared afterwards either way.
     */
    public static void dismissAllDialogs() {
        for (Dialog dlg : activeDialogs) {
            try {
                dlg.dismiss();
            } catch (IllegalArgumentException e) {
                ErrorLogger.log(e);
            }
        }
        activeDialogs.clear();
    }

    /** Builds the dialog that holds the content view. */
    static final class Builder extends android.app.AlertDialog.Builder {
        /**
         * Set by prepare(). create() clears the window background only when this is true and the
         * dialog has a window.
         */
        private boolean frameless;

        Builder(Context context, int themeResId) {
            super(context, themeResId);
        }

        /** The dialog's window drops its own frame, so the content view's card and elevation show. */
        Builder prepare() {
            frameless = true;
            return this;
        }

        @Override
        public android.app.AlertDialog create() {
            android.app.AlertDialog dialog = super.create();
            if (frameless && dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(
                        new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT));
            }
            return dialog;
        }
    }
}
