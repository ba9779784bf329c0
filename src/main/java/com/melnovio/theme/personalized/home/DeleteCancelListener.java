/*
 * Cancel button of the intruder record delete dialog: it dismisses the dialog unless
 * StatusBarUtils.isActivityDestroyed reports the owning activity as destroyed, in which case it
 * does nothing.
 */
package com.melnovio.theme.personalized.home;

import android.content.DialogInterface;

import com.melnovio.theme.personalized.home.applock.intruderselfie.IntruderSelfieActivity;

// 删除取消按钮的监听
final class DeleteCancelListener implements DialogInterface.OnClickListener {

    DeleteCancelListener(IntruderSelfieActivity activity) {
        this.activity = activity;
    }

    private final IntruderSelfieActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (StatusBarUtils.isActivityDestroyed(activity)) {
            return;
        }
        dialog.dismiss();
    }
}
