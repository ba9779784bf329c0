/*
 * Click handler for the subtitle text's expand button. LineCountLayoutListener creates it once
 * that text is found to be longer than ten lines. Each click switches the subtitle between ten
 * lines and an unlimited line count and changes the button's label resource to match.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class ExpandSecondTextListener implements View.OnClickListener {
    private final LineCountLayoutListener parent;

    ExpandSecondTextListener(LineCountLayoutListener layoutListener) {
        parent = layoutListener;
    }

    @Override
    public final void onClick(View view) {
        if (parent.fragment.subtitleText.getMaxLines() == HoroscopeDetailFragment.HOROSCOPE_TRUNCATE_LINES_ORIGIN) {
            parent.fragment.subtitleText.setMaxLines(HoroscopeDetailFragment.HOROSCOPE_TRUNCATE_LINES_TARGET);
            parent.fragment.subtitleExpandButton.setText(R.string.c4x);
        } else {
            parent.fragment.subtitleText.setMaxLines(HoroscopeDetailFragment.HOROSCOPE_TRUNCATE_LINES_ORIGIN);
            parent.fragment.subtitleExpandButton.setText(R.string.c17);
            // On collapse, expandedHeight minus the not yet relaid loadingLayout height is
            // negative by the amount the text grew, so the view scrolls back up by that amount.
            // For example, 2000 - 2600 moves scrollY from 1500 to 900.
            int loadingLayoutHeight = parent.fragment.loadingLayout.getHeight();
            int currentY = parent.fragment.scrollView.getScrollY();
            parent.fragment.scrollView.scrollTo(0, currentY + parent.fragment.expandedHeight - loadingLayoutHeight);
        }
    }
}
