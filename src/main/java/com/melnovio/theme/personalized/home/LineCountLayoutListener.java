/*
 * One-shot layout listener that the detail fragment registers on its main text for the static sign
 * profile. After the first layout pass it records loadingLayout's height and decides, for each of
 * three texts, whether to show an expand button. The Expand listeners it creates reach the
 * fragment through its fragment field and use the recorded height to restore the scroll position
 * on collapse.
 */
package com.melnovio.theme.personalized.home;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

final class LineCountLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final HoroscopeDetailFragment fragment;

        LineCountLayoutListener(HoroscopeDetailFragment detailFragment) {
        fragment = detailFragment;
    }

    @Override
    public final void onGlobalLayout() {
        // Removed first so that later layouts, including those caused by expanding a text, do not
        // run this again and reset the buttons.
        fragment.mainText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        fragment.expandedHeight = fragment.loadingLayout.getHeight();
        // A text over ten lines gets an end ellipsis and a visible button wired to its own toggle;
        // a shorter text has its button hidden.
        if (fragment.mainText.getLineCount() > HoroscopeDetailFragment.HOROSCOPE_TRUNCATE_LINES_ORIGIN) {
            fragment.mainText.setEllipsize(TextUtils.TruncateAt.END);
            fragment.mainExpandButton.setVisibility(View.VISIBLE);
            fragment.mainExpandButton.setOnClickListener(new ExpandFirstTextListener(this));
        } else {
            fragment.mainExpandButton.setVisibility(View.GONE);
        }
        if (fragment.subtitleText.getLineCount() > HoroscopeDetailFragment.HOROSCOPE_TRUNCATE_LINES_ORIGIN) {
            fragment.subtitleText.setEllipsize(TextUtils.TruncateAt.END);
            fragment.subtitleExpandButton.setVisibility(View.VISIBLE);
            fragment.subtitleExpandButton.setOnClickListener(new ExpandSecondTextListener(this));
        } else {
            fragment.subtitleExpandButton.setVisibility(View.GONE);
        }
        if (fragment.summarySubtitle.getLineCount() > HoroscopeDetailFragment.HOROSCOPE_TRUNCATE_LINES_ORIGIN) {
            fragment.summarySubtitle.setEllipsize(TextUtils.TruncateAt.END);
            fragment.summaryExpandButton.setVisibility(View.VISIBLE);
            fragment.summaryExpandButton.setOnClickListener(new ExpandThirdTextListener(this));
            // The early return keeps this last button visible; otherwise the line below hides it.
            return;
        }
        fragment.summaryExpandButton.setVisibility(View.GONE);
    }
}
