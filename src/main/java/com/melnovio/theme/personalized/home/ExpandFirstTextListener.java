/*
 * Click handler for the main text's expand button. LineCountLayoutListener creates it only after
 * layout shows that text to be longer than ten lines, and it reaches the fragment's views through
 * that listener. Each click switches the line limit between ten and unlimited and changes the
 * button's label resource to match.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class ExpandFirstTextListener implements View.OnClickListener {
    private final LineCountLayoutListener parent;

    @Override
    public final void onClick(View v) {
        if (parent.fragment.mainText.getMaxLines() ==HoroscopeDetailFragment.HOROSCOPE_TRUNCATE_LINES_ORIGIN) {
            parent.fragment.mainText.setMaxLines(HoroscopeDetailFragment.HOROSCOPE_TRUNCATE_LINES_TARGET);
            parent.fragment.mainExpandButton.setText(R.string.c4x);
        } else {
            parent.fragment.mainText.setMaxLines(HoroscopeDetailFragment.HOROSCOPE_TRUNCATE_LINES_ORIGIN);
            parent.fragment.mainExpandButton.setText(R.string.c17);
            // On collapse, the scroll position moves by expandedHeight minus loadingLayout's
            // current height. That height still reflects the expanded text because the new limit
            // has not been laid out yet. For example, scrollY 1500, a recorded height of 2000 and
            // a current height of 2600 give scrollTo(0, 900).
            int currentY = parent.fragment.scrollView.getScrollY();
            int loadingLayoutHeight = parent.fragment.loadingLayout.getHeight();
            parent.fragment.scrollView.scrollTo(0, currentY + parent.fragment.expandedHeight - loadingLayoutHeight);
        }
    }

    ExpandFirstTextListener(LineCountLayoutListener layoutListener) {
        parent = layoutListener;
    }
}
