/*
 * Draws a popup as a full-size layer added straight into a host ViewGroup, by default the
 * Activity's content view, instead of opening a separate window. setContentView picks the content,
 * centerContent or placeNear measures it and works out an offset, and positionContent stores that
 * offset in OffsetFrameLayout, which lays the content out at it. Every positioning call ends in
 * showContainer, which attaches the layer again and takes focus so the back key reaches hide.
 */
package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class OverlayPopup2 {

    protected View contentView;
    protected OffsetFrameLayout container;
    private Context context;
    /**
     * ARGB fill for the whole layer behind the content; alpha 0xaa dims the host while still
     * letting it show through.
     */
    public int backgroundColor = 0xaa000000;
    private ViewGroup hostGroup;
    private ViewGroup.LayoutParams layoutParams;
    /**
     * Set on the layer itself at each show; null removes any earlier listener.
     */
    public View.OnClickListener onClickListener;
    protected View anchorView;

    public OverlayPopup2(Activity act) {
        this(act, (ViewGroup) act.findViewById(android.R.id.content));
    }

    public OverlayPopup2(Context context, ViewGroup hostGroup) {
        this.context = context;
        this.hostGroup = hostGroup;
        container = new OffsetFrameLayout(context);
        container.setFocusableInTouchMode(true);
        // Back is consumed and hides the popup, and every other key passes through untouched.
        container.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public final boolean onKey(View v, int keyCode, KeyEvent e) {
                boolean ret = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    hide();
                    ret = true;
                }
                return ret;
            }
        });
        // MATCH_PARENT, so the container covers the whole host.
        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Only detaches the old content; the new view goes into the layer later, in positionContent.
     */
    public void setContentView(View contentView1) {
        if (contentView != null) {
            container.removeView(contentView);
        }
        contentView = contentView1;
    }

    protected void showContainer() {
        container.setBackgroundColor(backgroundColor);
        container.setOnClickListener(onClickListener);
        // A view with a parent cannot be added again, so the layer is first removed from wherever
        // it sits.
        if (container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        hostGroup.addView(container, layoutParams);
        // Focus lets the key listener above receive back presses.
        container.requestFocus();
    }

    public final void centerContent() {
        int widthSpec;
        int heightSpec;
        ViewGroup.LayoutParams contentLp = contentView.getLayoutParams();
        // A width of zero or less covers MATCH_PARENT and WRAP_CONTENT, which are measured as at
        // most the host width; a positive width is used exactly.
        if (contentLp == null || contentLp.width <= 0) {
            widthSpec = View.MeasureSpec.makeMeasureSpec(hostGroup.getWidth(), View.MeasureSpec.AT_MOST);
        } else {
            widthSpec = View.MeasureSpec.makeMeasureSpec(contentLp.width, View.MeasureSpec.EXACTLY);
        }
        if (contentLp == null || contentLp.height <= 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(hostGroup.getHeight(), View.MeasureSpec.AT_MOST);
        } else {
            heightSpec = View.MeasureSpec.makeMeasureSpec(contentLp.height, View.MeasureSpec.EXACTLY);
        }
        contentView.measure(widthSpec, heightSpec);
        // For a host 1080 wide and content measured at 600, the left offset is (1080 - 600) / 2 =
        // 240.
        positionContent((hostGroup.getWidth() - contentView.getMeasuredWidth()) / 2, (hostGroup.getHeight() - contentView.getMeasuredHeight()) / 2);
    }

    public void placeNear(View anchor, int offsetX, int offsetY) {
        int widthSpec;
        int heightSpec;
        int anchorHeight = anchor.getHeight();
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int x = location[0] + offsetX;
        // Window coordinates: the popup starts just below the anchor's bottom edge, moved by the
        // offsets.
        int y = location[1] + anchorHeight + offsetY;
        Rect parentRect = new Rect();
        anchor.getWindowVisibleDisplayFrame(parentRect);
        ViewGroup.LayoutParams contentLp = contentView.getLayoutParams();
        if (contentLp == null || contentLp.width <= 0) {
            widthSpec = View.MeasureSpec.makeMeasureSpec(hostGroup.getWidth(), View.MeasureSpec.AT_MOST);
        } else {
            widthSpec = View.MeasureSpec.makeMeasureSpec(contentLp.width, View.MeasureSpec.EXACTLY);
        }
        if (contentLp == null || contentLp.height <= 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(hostGroup.getHeight(), View.MeasureSpec.AT_MOST);
        } else {
            heightSpec = View.MeasureSpec.makeMeasureSpec(contentLp.height, View.MeasureSpec.EXACTLY);
        }
        contentView.measure(widthSpec, heightSpec);
        // Tests whether the content sticks out of the visible frame on the left or the right.
        boolean sl = x < parentRect.left;
        boolean sr = x + contentView.getMeasuredWidth() > parentRect.right;
        // When the content overflows on the left, only the raw offset is used
        int left = offsetX;
        if (contentView.getMeasuredWidth() <= parentRect.right - parentRect.left) {
            if (!sl) {
                if (sr) {
                    // Right-aligns to the frame: with a frame right edge of 1080, offsetX 0, an
                    // anchor at x 900 and content 400 wide, left becomes 1080 - 400 = 680.
                    left = (parentRect.right + offsetX) - contentView.getMeasuredWidth();
                } else {
                    left = x;
                }
            }
        } else {
            // Content wider than the frame keeps the anchor position and is not moved.
            left = x;
        }
        positionContent(left, y);
    }

    protected void positionContent(int x, int y) {
        if (contentView != null) {
            container.offsetX = x;
            container.offsetY = y;
            // Content already inside the layer is only laid out again, which picks up the new
            // offsets.
            if (contentView.getParent() != null) {
                contentView.requestLayout();
            } else {
                container.addView(contentView, contentView.getLayoutParams() != null ? contentView.getLayoutParams() : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        showContainer();
    }

    /**
     * The content stays inside the layer, so a later positioning call reuses it.
     */
    public void hide() {
        hostGroup.removeView(container);
    }

    /**
     * When overridden to return false, the layer swallows every touch so nothing inside it reacts.
     */
    protected boolean isTouchable() {
        return true;
    }

    public final class OffsetFrameLayout extends FrameLayout {
        int offsetX;
        int offsetY;

        public OffsetFrameLayout(Context ctx) {
            super(ctx);
        }

        @Override
        protected final void onLayout(boolean changed, int l, int t, int r, int b) {
            // Only the first child is laid out; it sits at the stored offsets at its measured
            // size.
            if (getChildCount() > 0) {
                View child = getChildAt(0);
                child.layout(this.offsetX, this.offsetY, this.offsetX + child.getMeasuredWidth(), this.offsetY + child.getMeasuredHeight());
            }
        }

        @Override
        public final boolean dispatchTouchEvent(MotionEvent ev) {
            if (OverlayPopup2.this.isTouchable()) {
                return super.dispatchTouchEvent(ev);
            }
            return true;
        }
    }
}
