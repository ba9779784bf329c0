/*
 * Places a percentage label above a progress bar so that the label sits centred over the bar's
 * thumb. setProgress passes the value to the bar, rewrites the label text only when the rounded
 * percent changes, and always asks for a new layout. onLayout then turns the thumb position into
 * margins on the label before the normal frame layout runs, using a right margin in right-to-left
 * layouts and a left margin otherwise. labelGap sets the vertical space between the label and the
 * bar.
 */
package com.melnovio.theme.personalized.home.customize.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.Styleables;

public class PercentageProgressView extends FrameLayout {
    private final float labelGap;
    private PercentageProgressBar progressBar;
    private TextView percentText;
    /**
     * Starts at -1 so that the first setProgress call with progress in 0..1 always differs and
     * sets the text.
     */
    private int lastPercent = -1;

    public PercentageProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray ta = context.obtainStyledAttributes(attrs,
                Styleables.StyleableIds.PercentageProgressView);
        labelGap = ta.getDimension(0, context.getResources().getDimension(R.dimen.o1));
        ta.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        percentText = (TextView) findViewById(R.id.b73);
        progressBar = (PercentageProgressBar) findViewById(R.id.b75);
    }

    public void setProgress(float progress) {
        progressBar.setProgress(progress);
        // Converts the 0..1 fraction to a whole percent, for example 0.456 becomes 45.6, which
        // rounds to 46.
        int pct = Math.round(progress * 100f);
        if (pct != lastPercent) {
            lastPercent = pct;
            percentText.setText(getContext().getString(R.string.c5c, pct));
        }
        // Called even when the text is unchanged, because the thumb still moves and onLayout must
        // move the label after it.
        percentText.requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (!isInEditMode()) {
            FrameLayout.LayoutParams percentLp = (FrameLayout.LayoutParams) percentText.getLayoutParams();
            // Before the views have been measured, any zero size would give wrong margins, so the
            // previous margins are kept.
            final boolean shouldSkipLayout = progressBar.getWidth() == 0
                    || progressBar.getHeight() == 0
                    || percentText.getWidth() == 0
                    || percentText.getHeight() == 0;

            if (!shouldSkipLayout) {
                if (DisplayUtils2.isRtl()) {
                    final FrameLayout.LayoutParams progressLp = (FrameLayout.LayoutParams) progressBar.getLayoutParams();
                    final float progressStartOffset = progressBar.getThumbCenterX();
                    // Measures from the right edge, for example a width of 400, bar left margin
                    // 20, thumb offset 100 and label width 40 give 400-20-100-20=260.
                    percentLp.rightMargin = Math.round(
                            right - left - progressLp.leftMargin
                                    - progressStartOffset
                                    - percentText.getWidth() / 2f);
                } else {
                    // For example bar left 20, thumb centre 100 and label width 40 give
                    // 20+100-20=100, which centres the label on the thumb.
                    percentLp.leftMargin = Math.round(progressBar.getLeft() + progressBar.getThumbCenterX() - percentText.getWidth() / 2f);
                }
                // For example bar top 80, gap 8 and label height 24 give a top margin of 48.
                percentLp.topMargin = Math.round(progressBar.getTop() - labelGap - percentText.getHeight());
            }
        }
        // The margins are changed first so that this same layout pass places the label using them.
        super.onLayout(changed, left, top, right, bottom);
    }
}
