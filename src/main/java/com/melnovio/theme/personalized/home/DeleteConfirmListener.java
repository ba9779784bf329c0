/*
 * Confirm button of the intruder record delete dialog. It logs the click, switches the page to
 * EMPTY, deletes every record's image through MediaManager, empties and refreshes the adapter's
 * list, and clears the intruder-records flag in AppLockProvider. It then dismisses the dialog
 * unless the activity is destroyed.
 */
package com.melnovio.theme.personalized.home;

import android.content.DialogInterface;

import com.melnovio.theme.personalized.home.applock.AppLockProvider;
import com.melnovio.theme.personalized.home.applock.intruderselfie.IntruderSelfieActivity;
import com.melnovio.theme.personalized.home.applock.intruderselfie.MediaManager;

// 删除确认按钮的监听
final class DeleteConfirmListener implements DialogInterface.OnClickListener {

    private final IntruderSelfieActivity activity;

    DeleteConfirmListener(IntruderSelfieActivity activity) {
        this.activity = activity;
    }

    @Override

    public final void onClick(DialogInterface dialog, int which) {
        IntruderSelfieActivity activity = this.activity;
        Analytics.logEvent(
                "AppLock_IntruderMugShot_Alert_Delete_Click");

        // 切换页面状态
        activity.setPageState(IntruderSelfieActivity.PageState.EMPTY);
        IntruderSelfieActivity.IntruderAdapter adapter = activity.adapter;

        // 删除所有记录对应的图片
        for (IntruderSelfieActivity.IntruderAdapter.IntruderRecord infor : adapter.records) {
            // Images are deleted while iterating, and the list is cleared only after the loop, so
            // the loop never sees its own list change.
            MediaManager.getInstance();
            MediaManager.deleteImage(infor.imagePath);
        }
        // 清空记录
        adapter.records.clear();
        // adapter变动，数据变换，更新view
        adapter.notifyDataSetChanged();
        // 清除入侵记录的标记
        AppLockProvider.setHasIntruderRecords(false);

        // 页面未销毁时关闭弹出框
        if (StatusBarUtils.isActivityDestroyed(activity)) {
            return;
        }
        dialog.dismiss();
    }
}
