/*
 * Click handler for a next control in the preview pager. It advances one page, or closes the
 * activity when the last page is showing.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.customize.activity.WallpaperPreviewActivity;

public final class NextPageClickListener implements View.OnClickListener {
    private final WallpaperPreviewActivity.PreviewPagerAdapter adapter;

    public NextPageClickListener(WallpaperPreviewActivity.PreviewPagerAdapter previewPagerAdapter) {
        this.adapter = previewPagerAdapter;
    }

    @Override
    public final void onClick(View view) {
        WallpaperPreviewActivity.PreviewPagerAdapter previewPagerAdapter = this.adapter;
        int currentItem = previewPagerAdapter.activity.pager.getCurrentItem();
        // With getCount() of 3, clicks on pages 0 and 1 move to pages 1 and 2, while a click on
        // page 2 finishes the activity.
        if (currentItem == previewPagerAdapter.getCount() - 1) {
            previewPagerAdapter.activity.finish();
        } else {
            previewPagerAdapter.activity.pager.setCurrentItem(currentItem + 1);
        }
    }
}
