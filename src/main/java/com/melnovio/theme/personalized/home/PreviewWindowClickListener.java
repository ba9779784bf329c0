package com.melnovio.theme.personalized.home;

import android.view.View;

/** A tap on the playing theme hides or shows the page's buttons, for a clean look at it. */
public final class PreviewWindowClickListener implements View.OnClickListener {
    private final ThemePreviewPage page;

    public PreviewWindowClickListener(ThemePreviewPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        int visibility = page.applyLayout.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE;
        page.applyLayout.setVisibility(visibility);
        page.setForOneView.setVisibility(visibility);
        page.navBackView.setVisibility(visibility);
    }
}
