/*
 * Inflates a layout into the dialog and attaches listener objects to two of its buttons. Each
 * listener reads positiveCallback or negativeCallback at click time, so callers can assign them
 * after construction.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * Dialog with two buttons that forward their clicks to optional callbacks.
 */
public final class ConfirmDialog extends AlertDialog2 {

    public interface ClickCallback {
        void onConfirm();
    }

    /**
     * Either field may stay null; a click on that button then does nothing. The fields are read on
     * every click rather than captured in onCreate.
     */
    public ClickCallback negativeCallback, positiveCallback;

    public ConfirmDialog(Context context) {
        super(context);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view has to be set before the findViewById calls below, since they look up
        // views inside this layout.
        setContentView(R.layout.lh);

        View btnOk = findViewById(R.id.auq);
        btnOk.setOnClickListener(new DialogPositiveClickListener(this));

        View btnCancel = findViewById(R.id.hv);
        btnCancel.setOnClickListener(new DialogNegativeClickListener(this));
    }
}
