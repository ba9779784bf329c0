/*
 * Menu handler for deleting intruder records. It shows a confirmation dialog wired to
 * DeleteConfirmListener and DeleteCancelListener, then logs that the dialog appeared and that
 * Delete was chosen.
 */
package com.melnovio.theme.personalized.home;

import android.app.AlertDialog;
import android.view.MenuItem;

import com.melnovio.theme.personalized.home.applock.intruderselfie.IntruderSelfieActivity;

/**
 * Intruder delete menu OnMenuItemClickListener.
 */
public final class IntruderDeleteMenuListener implements MenuItem.OnMenuItemClickListener {

    private final IntruderSelfieActivity activity;

    public IntruderDeleteMenuListener(IntruderSelfieActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // 弹出删除确认对话框
        IntruderSelfieActivity activity = this.activity;
        // Both log events fire as soon as the dialog is shown, before the user answers it.
        activity.showDialog(new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.h1))
                .setMessage(activity.getString(R.string.h2))
                .setPositiveButton(activity.getString(R.string.f1),
                        new DeleteConfirmListener(activity))
                .setNegativeButton(activity.getString(R.string.ez),
                        new DeleteCancelListener(activity))
                .create());
        // 记录打开该提示框的log消息
        Analytics.logEvent(
                "AppLock_IntruderMugShot_Alert_Delete_Show");
        // 记录点击了‘删除’的log消息
        Analytics.logEvent("AppLock_IntruderMugShot_Parameter_Operation",
                new String[]{"type", "Delete"});

        // Returning true marks the menu click as handled.
        return true;
    }
}
