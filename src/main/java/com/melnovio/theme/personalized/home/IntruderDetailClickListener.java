/*
 * Click handler for one intruder record. It logs a Detail operation and opens
 * IntruderImageActivity with the image paths of all records plus the clicked position, so the
 * detail screen can start at that record and page through the rest.
 */
package com.melnovio.theme.personalized.home;

import android.content.Intent;
import android.view.View;

import com.melnovio.theme.personalized.home.applock.intruderselfie.IntruderImageActivity;
import com.melnovio.theme.personalized.home.applock.intruderselfie.IntruderSelfieActivity;

import java.util.ArrayList;

/**
 * Detail button OnClickListener.
 */
 public final class IntruderDetailClickListener implements View.OnClickListener {

    /** 闯入者记录的adapter */
    private final IntruderSelfieActivity.IntruderAdapter info;
    /** 该类的字段，用来标记在装载该监听器的View包含的Item的位置 */
    private final int position;

    public IntruderDetailClickListener(IntruderSelfieActivity.IntruderAdapter info, int position) {
        this.info = info;
        this.position = position;
    }

    /** 点开详情记录log，并发送图片路径给详情 */
    @Override
    public final void onClick(View v) {
        IntruderSelfieActivity.IntruderAdapter info = this.info;
        int position = this.position;
        Analytics.logEvent("AppLock_IntruderMugShot_Parameter_Operation",
                new String[]{"type", "Detail"});
        // Paths are collected in record order, so position stays a valid index here as long as it
        // was taken from the same records list.
        ArrayList<String> defaultImages = new ArrayList<>();
        for (IntruderSelfieActivity.IntruderAdapter.IntruderRecord item : info.records) {
            defaultImages.add(item.imagePath);
        }
        info.activity.startActivity(new Intent(info.activity, IntruderImageActivity.class)
                .putStringArrayListExtra("INTENT_EXTRA_IMAGE_LIST", defaultImages)
                .putExtra("INTENT_EXTRA_IMAGE_INDEX", position));
    }
}
