/*
 * Recycler view that tells a listener after each scroll gesture whether it moved the content
 * forward or backward overall. An internal scroll listener keeps a running sum of vertical scroll,
 * notes that sum when a drag begins and, once scrolling comes to rest, compares the sum with the
 * noted value. Horizontal movement is not counted, so purely horizontal gestures report backward.
 */
package com.melnovio.theme.personalized.home.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class RecyclerViewWidthSlideListener extends RecyclerView {
    private static final String tag = RecyclerViewWidthSlideListener.class.getSimpleName();
    private OnSlideListener slideListener;
    private RecyclerView.OnScrollListener scrollListener;

    public RecyclerViewWidthSlideListener(Context context) {
        this(context, null);
    }

    public RecyclerViewWidthSlideListener(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewWidthSlideListener(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.scrollListener = new RecyclerView.OnScrollListener() {
            // Sum of every vertical delta since creation; only its change since dragStartDistance
            // matters.
            private int scrollDistance;
            private int dragStartDistance;

            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Positive dy means the content moved toward its end, so the sum rises on forward
                // scrolling.
                this.scrollDistance += dy;
            }

            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int i) {
                switch (i) {
                    // Any fling after the drag is already included.
                    // No net movement counts as backward.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // E.g. a drag starting at a sum of 400 that ends, fling included, at 520
                        // reports forward; ending at 400 or below reports backward.
                        if (this.scrollDistance > this.dragStartDistance) {
                            if (RecyclerViewWidthSlideListener.this.slideListener != null) {
                                RecyclerViewWidthSlideListener.this.slideListener.onSlideForward();
                            }

                            return;
                        } else if (RecyclerViewWidthSlideListener.this.slideListener != null) {
                            RecyclerViewWidthSlideListener.this.slideListener.onSlideBackward();
                        }

                        return;

                    // Dragging records the baseline. Settling (state
                    // 2) is ignored, so the fling keeps adding to the sum. Coming to rest without
                    // a new drag compares against the previous baseline.
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        this.dragStartDistance = this.scrollDistance;

                    default:
                        break;
                }
            }
        };
        // Registered once here, so tracking covers the view's whole life without callers adding
        // anything.
        this.addOnScrollListener(this.scrollListener);
    }

    /**
     * Without a listener, gestures are still tracked but nothing is reported.
     */
    public void setOnSlideListener(OnSlideListener onSlideListener) {
        this.slideListener = onSlideListener;
    }

    public interface OnSlideListener {
        public void onSlideForward();
        public void onSlideBackward();
    }
}
