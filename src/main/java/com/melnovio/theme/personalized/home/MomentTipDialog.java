/*
 * Single-button dialog with an HTML-formatted description, created only through the static show.
 * Pressing the button runs the base positive handling first and then onConfirm.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.text.Html;
import android.view.View;

public final class MomentTipDialog extends BaseDialog {

    private Runnable onConfirm;

    private MomentTipDialog(Context context, Runnable onConfirm) {
        super(context);
        this.onConfirm = onConfirm;
    }

    @Override
    public CharSequence getTitle() {
        return getResources().getString(R.string.ac7);
    }

    @Override
    public CharSequence getDescription() {
        String description = getResources().getString(R.string.ac6);
        // Html.fromHtml turns the resource's markup into styled text instead of showing the tags.
        return Html.fromHtml(description);
    }

    @Override
    protected int getPositiveButtonTextRes() {
        return R.string.ac5;
    }

    @Override
    public void onPositiveClick(View v) {
        super.onPositiveClick(v);
        // Runs after super, the reverse of CallbackTipDialog, which runs its confirm callback
        // before the base handling.
        onConfirm.run();
    }

    public static void show(Context context, Runnable onConfirm) {
        new MomentTipDialog(context, onConfirm).show();
    }
}
