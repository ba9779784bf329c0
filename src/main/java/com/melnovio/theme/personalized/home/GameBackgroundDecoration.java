/*
 * Draws one shared background bitmap behind the game items of a staggered-grid RecyclerView and
 * sets their horizontal spacing. onDraw runs before the children are drawn. It takes the bitmap
 * from the GameListLayout that holds the list and stretches it over the band from the first
 * visible GameMsgItemView to the bottom of the last attached child. getItemOffsets pads only
 * GameMsgItemView children, choosing left and right insets from the child's span index, so other
 * rows stay flush to the edges.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.bravoria.gamecenter.GameListLayout;

public final class GameBackgroundDecoration extends RecyclerView.ItemDecoration {

    /**
     * Set only by the constructors; when false, onDraw paints nothing and only the offsets below
     * take effect.
     */
    private boolean drawBackground = true;

    public GameBackgroundDecoration(boolean drawBackground) {
        this.drawBackground = drawBackground;
    }

    public GameBackgroundDecoration() {
        this(true);
    }

    @Override
    public final void onDraw(Canvas c, RecyclerView parent) {
        if (drawBackground) {
            // Requires the RecyclerView's direct parent to be a GameListLayout; a null bitmap
            // skips drawing for this frame.
            Bitmap bg = ((GameListLayout) parent.getParent()).getGameBg();
            if (bg != null) {
                int clipTop = 0;
                int clipBottom = 0;
                int childCount = parent.getChildCount();
                // The first visible GameMsgItemView fixes the top, while the bottom is always the
                // last attached child, whatever its type. Nothing is drawn when no game item is
                // visible.
                for (int i = 0; i < childCount; i++) {
                    View v = parent.getChildAt(i);
                    if (v instanceof GameMsgItemView) {
                        // Background spans from the first game item down to the last child.
                        clipTop = v.getTop();
                        clipBottom = parent.getChildAt(childCount - 1).getBottom();
                        // The null source rectangle draws the whole bitmap scaled into the target,
                        // so the image stretches with the height of the visible band; the width is
                        // the full screen width, not the RecyclerView's width.
                        c.drawBitmap(bg, null, new RectF(0, clipTop, ((float) DisplayUtils2.getScreenWidth(parent.getContext())), clipBottom), new Paint());
                        break;
                    }
                }
            }
        }
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Needs a StaggeredGridLayoutManager; the span index, not the adapter position, picks the
        // insets.
        int SPAN_COUNT = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int position = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        int side = DisplayUtils2.dpToPx(16f);
        int inner = DisplayUtils2.dpToPx(8f);
        int left;
        int right;
        // With three spans, span 0 gets 16dp left and 0 right, span 1 gets 8dp on both sides, and
        // span 2 gets 0 left and 16dp right; with a single span, span 0 takes the first branch and
        // gets only the left inset.
        if (view instanceof GameMsgItemView) {
            if (position == 0) {
                left = side;
                right = 0;
            } else if (position == SPAN_COUNT - 1) {
                left = 0;
                right = side;
            } else {
                left = inner;
                right = inner;
            }
        } else {
            left = 0;
            right = 0;
        }
        outRect.left = left;
        outRect.top = 0;
        outRect.right = right;
        outRect.bottom = 0;
    }
}
