/*
 * Decorates the search list. getItemOffsets adds gaps around items of view type 30, and below the
 * type 10 items that isUnpairedItem accepts. onDraw fills a full-width rectangle behind each
 * visible child, made 6dp taller for those same type 10 items so that their gap is painted too.
 * Both methods read the items list from the recycler's adapter, which must be a SearchAdapter for
 * the casts to hold. Layout direction and screen width are read once, in the constructor.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

public final class AdsHelper extends RecyclerView.ItemDecoration {
    private final boolean isRtl;
    private int screenWidth;
    /**
     * Fill paint with color -1, set up in the constructor and reused for every rectangle.
     */
    private Paint paint = new Paint();
    private Rect rect = new Rect();

    AdsHelper() {
        this.paint.setColor(-1);
        this.paint.setStyle(Paint.Style.FILL);
        this.isRtl = DisplayUtils2.isRtl();
        // Cached once, so every rectangle spans 0 to this width whatever the child's own left and
        // right edges.
        this.screenWidth = DisplayUtils2.getScreenWidth(AppContext.getAppContext());
    }

    @Override // android.support.v7.widget.RecyclerView.ItemDecoration
    public final void onDraw(Canvas canvas, RecyclerView recyclerView) {
        int height;
        List<HomeItem> list = ((SearchAdapter) recyclerView.getAdapter()).items;
        int childCount = recyclerView.getChildCount();
        // Bounded by both the child count and the list size, so a list shorter than the visible
        // children stops early.
        for (int i = 0; i < childCount && i < list.size(); i++) {
            View childAt = recyclerView.getChildAt(i);
            int adapterPosition = ((RecyclerView.LayoutParams) childAt.getLayoutParams()).getViewAdapterPosition();
            // A child with no adapter position ends drawing for all remaining children, not only
            // this one.
            if (adapterPosition == -1) {
                return;
            }
            int top = childAt.getTop();
            int measuredHeight = childAt.getMeasuredHeight();
            // Example: a qualifying type 10 item measured at 100px gets a rectangle 100px plus
            // dpToPx(6) tall, which covers the 6dp bottom offset added in getItemOffsets.
            if (list.size() <= adapterPosition || list.get(adapterPosition).getViewType() != 10 || !isUnpairedItem(list, adapterPosition)) {
                height = measuredHeight;
            } else {
                height = measuredHeight + DisplayUtils2.dpToPx(6.0f);
            }
            // The shared rect is overwritten for each child before it is drawn.
            this.rect.set(0, top, this.screenWidth, top + height);
            canvas.drawRect(this.rect, this.paint);
        }
    }

    @Override // android.support.v7.widget.RecyclerView.ItemDecoration
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        List<HomeItem> list = ((SearchAdapter) recyclerView.getAdapter()).items;
        int adapterPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
        if (adapterPosition != -1) {
            // Type 30 items alternate sides according to how many type 30 items come before them.
            if (list.get(adapterPosition).getViewType() == 30) {
                int count = 0;
                for (int i = 0; i < adapterPosition; i++) {
                    count = list.get(i).getViewType() == 30 ? count + 1 : count;
                }
                // Example in LTR: the first type 30 item (count 0) gets a 12dp left offset and the
                // second (count 1) a 12dp right offset. In RTL the sides swap.
                if (count % 2 == (this.isRtl ? 1 : 0)) {
                    rect.left = DisplayUtils2.dpToPx(12.0f);
                } else {
                    rect.right = DisplayUtils2.dpToPx(12.0f);
                }
                // The last item of a run of type 30 items, either at the end of the list or
                // followed by another type, also gets a 12dp bottom gap. Both branches return, so
                // the type 10 check below is skipped.
                if (adapterPosition == list.size() - 1 || list.get(adapterPosition + 1).getViewType() != 30) {
                    rect.bottom = DisplayUtils2.dpToPx(12.0f);
                    return;
                }
                return;
            }
            if (list.get(adapterPosition).getViewType() == 10 && isUnpairedItem(list, adapterPosition)) {
                rect.bottom = DisplayUtils2.dpToPx(6.0f);
            }
        }
    }

    /**
     * Counts type 10 items in total and up to position. With an even total, the last two qualify;
     * with an odd total, only the last does. For example, with 4 items the 3rd and 4th qualify;
     * with 5, only the 5th.
     */
    private static boolean isUnpairedItem(List<HomeItem> list, int position) {
        int total = 0;
        int countUpToPosition = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getViewType() == 10) {
                if (i <= position) {
                    countUpToPosition++;
                }
                total++;
            }
        }
        // total minus countUpToPosition is the number of type 10 items after position.
        return (total % 2 == 0 && total - countUpToPosition < 2) || (total % 2 == 1 && total == countUpToPosition);
    }
}
