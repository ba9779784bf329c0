/*
 * Two-button variant of FloatingDialog. onInitialize() labels the positive and negative buttons
 * from overridable string ids and routes their clicks to onPositiveClick() and onNegativeClick().
 * By default the positive click dismisses. The negative click runs its hook and then asks
 * BaseFloatManager to dismiss the current float. createTitledView() fills the title and
 * description from getDialogTitle() and getDialogDesc(), and empty text hides each view.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.dialog.FloatingDialog;

public abstract class TwoButtonDialog extends FloatingDialog {
    private TextView descView;
    private TextView titleView;

    /**
     * Null or empty hides the title (GONE). titleView exists only
     * after createTitledView has run.
     */
    protected void setDialogTitle(CharSequence title) {


        if (TextUtils.isEmpty(title)) {
            this.titleView.setVisibility(View.GONE);
        } else {
            this.titleView.setVisibility(View.VISIBLE);
            this.titleView.setText(title);
        }
    }

    /**
     * Same rule as setDialogTitle: empty text hides the description, and descView must already be
     * set by createTitledView().
     */
    protected void setDialogDesc(CharSequence desc) {


        if (TextUtils.isEmpty(desc)) {
            this.descView.setVisibility(View.GONE);
        } else {
            this.descView.setVisibility(View.VISIBLE);
            this.descView.setText(desc);
        }
    }

    public TwoButtonDialog(Context context) {
        super(context);
    }

    /**
     * Inflating with a parent attaches the layout to it, so the view returned is the parent
     * itself, not the inflated root.
     */
    protected final View createContentView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.iy, parent);
    }

    protected final View createTitledView(LayoutInflater inflater, ViewGroup parent) {
        View content = inflater.inflate(R.layout.i_, parent, false);
        this.titleView = (TextView) content.findViewById(R.id.jy);
        this.descView = (TextView) content.findViewById(R.id.jz);
        setDialogTitle(getDialogTitle());
        setDialogDesc(getDialogDesc());
        return content;
    }

    /**
     * Uses R.id.akb as the icon view and hides R.id.tw, so rootView must be set before this runs.
     */
    protected final void bindIcon() {
        iconView = (ImageView) rootView.findViewById(R.id.akb);
        rootView.findViewById(R.id.tw).setVisibility(View.GONE);
    }

    protected final boolean isCancelable() {
        return true;
    }

    /**
     * super.onInitialize() runs before the button lookups. A button whose id is missing from
     * rootView is skipped.
     */
    protected final void onInitialize(Context context) {
        super.onInitialize(context);
        final Button positiveTxv = (Button) rootView.findViewById(R.id.ty);
        Button negativeTxv = (Button) rootView.findViewById(R.id.tz);
        if (positiveTxv != null) {
            positiveTxv.setText(getPositiveButtonStringId());
            positiveTxv.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View v) {
                    TwoButtonDialog.this.onPositiveClick(v);
                }
            });
        }
        if (negativeTxv != null) {
            negativeTxv.setText(getNegativeButtonStringId());
            negativeTxv.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View v) {
                    TwoButtonDialog.this.onNegativeClick(v);
                    BaseFloatManager.getInstance().dismissCurrent();
                }
            });
        }
    }

    protected int getPositiveButtonStringId() {
        return R.string.a1_;
    }

    protected int getNegativeButtonStringId() {
        return R.string.lw;
    }

    protected void onPositiveClick(View view) {
        dismiss();
    }

    protected void onNegativeClick(View view) {
    }

    protected CharSequence getDialogDesc() {
        return "";
    }

    protected CharSequence getDialogTitle() {
        return "";
    }
}
