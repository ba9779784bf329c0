/*
 * Click listener that hides the view given at construction, not the clicked view, through the
 * null-safe JunkHelper.hideView.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

/**
 * 只是隐藏 View 
 *
 */
public final class HideViewOnClickListener implements View.OnClickListener {

    final View view;

    public HideViewOnClickListener(View view) {
        this.view = view;
    }

    @Override
    public void onClick(final View v) {
        JunkHelper.hideView(view);
    }
}
