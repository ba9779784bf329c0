/*
 * Shows a view as an in-window overlay: a container is added on top of an activity's content view,
 * and the content is placed at a chosen pixel position inside it. showAt turns an anchor and
 * offsets into that position and keeps the content inside the visible frame where it fits.
 * updatePosition attaches the content and calls show. The back key always dismisses the overlay,
 * and callers may set a click listener on the container's backdrop.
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

public class OverlayPopup {
    /**
     * Applied to the container each time show runs, so a change takes effect on the next show; the
     * same holds for clickListener.
     */
    int backgroundColor = 0xaa000000;
    View.OnClickListener clickListener = null;
    protected View anchorView;
    protected View contentView;
    private ViewGroup.LayoutParams layoutParams;
    private ViewGroup parentView;
    protected OverlayContainer container;

    private OverlayPopup(Context context, ViewGroup anchor) {
        this.parentView = anchor;
        container = new OverlayContainer(context);
        // Focusable in touch mode so that requestFocus in show succeeds and the key listener
        // receives the back key (key code 4, KEYCODE_BACK).
        container.setFocusableInTouchMode(true);
        container.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean res = false;
                if (keyCode == 4) {
                    dismiss();
                    res = true;
                }
                return res;
            }
        });

        layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public OverlayPopup(Activity activity) {
        // The overlay is added to the activity's content root.
        this(activity, (ViewGroup) activity.findViewById(android.R.id.content));
    }

    /**
     * Only detaches the old content from the container; the new view is attached on the next
     * updatePosition, not here.
     */
    public void setContentView(View contentView) {
        if (this.contentView != null)
            container.removeView(this.contentView);
        this.contentView = contentView;
    }

    protected void show() {
        container.setBackgroundColor(backgroundColor);
        container.setOnClickListener(clickListener);
        // Detaching first lets show run again while the popup is on screen; otherwise ViewGroup
        // would throw because the container already has a parent.
        if (container.getParent() != null)
            ((ViewGroup) container.getParent()).removeView(container);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                parentView.getMeasuredWidth(),
                parentView.getMeasuredHeight());
        parentView.addView(container, layoutParams);
        container.requestFocus();
    }

    public void showAt(View anchorView, int offsetX, int offsetY) {
        int anchor_bottom = anchorView.getHeight();
        int[] pos = new int[2];
        anchorView.getLocationInWindow(pos);
        // Window coordinates: x is the anchor's left edge plus offsetX, and y is the anchor's
        // bottom plus offsetY.
        int x = pos[0] + offsetX;
        int y = pos[1] + anchor_bottom + offsetY;
        Rect bound = new Rect();
        anchorView.getWindowVisibleDisplayFrame(bound);
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        // A positive width in the content's layout params is measured exactly; otherwise the
        // parent's width is the upper bound. Height is handled the same way.
        int widthMeasureSpec = params != null && params.width > 0 ?
                View.MeasureSpec.makeMeasureSpec(params.width, View.MeasureSpec.EXACTLY) :
                View.MeasureSpec.makeMeasureSpec(
                        parentView.getWidth(),
                        View.MeasureSpec.AT_MOST);
        int heightMeasureSpec = params != null && params.height > 0 ?
                View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY) :
                View.MeasureSpec.makeMeasureSpec(
                        parentView.getHeight(),
                        View.MeasureSpec.AT_MOST);
        contentView.measure(widthMeasureSpec, heightMeasureSpec);
        // Example: with a visible frame from 0 to 1080, x at 900, a content width of 300 and
        // offsetX of -16, toRight is true and offsetX becomes 1080 - 16 - 300 = 764. Content wider
        // than the frame is placed at x unchanged.
        boolean toLeft = x < bound.left;
        boolean toRight = x + contentView.getMeasuredWidth() > bound.right;
        if (contentView.getMeasuredWidth() <= bound.right - bound.left) {
            if (!toLeft) {
                if (toRight)
                    offsetX = bound.right + offsetX - contentView.getMeasuredWidth();
                else
                    offsetX = x;
            }
        } else {
            offsetX = x;
        }
        updatePosition(offsetX, y);
    }

    protected void updatePosition(int x, int y) {
        if (contentView != null) {
            container.offsetX = x;
            container.offsetY = y;
            // Content already in the container is only re-laid out; otherwise it is added with its
            // own params, or with wrap_content on both axes when it has none.
            if (contentView.getParent() != null)
                contentView.requestLayout();
            else
                container.addView(contentView,
                        contentView.getLayoutParams() != null ?
                                contentView.getLayoutParams() :
                                new ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        show();
    }

    public void dismiss() {
        parentView.removeView(container);
    }

    protected boolean isTouchable() {
        return true;
    }

    public final class OverlayContainer extends FrameLayout {

        int offsetX;
        int offsetY;

        public OverlayContainer(Context context) {
            super(context);
        }

        @Override
        protected final void onLayout(boolean changed, int l, int t, int r, int b) {
            // Only the first child is positioned, at the stored offsets with its measured size;
            // any further children are not laid out.
            if (getChildCount() > 0) {
                View child = getChildAt(0);
                child.layout(
                        offsetX,
                        offsetY,
                        offsetX + child.getMeasuredWidth(),
                        offsetY + child.getMeasuredHeight());

            }
        }

        @Override
        public final boolean dispatchTouchEvent(MotionEvent ev) {
            // When isTouchable returns false, every touch is consumed here and reaches neither the
            // content nor the click listener.
            return isTouchable() ? super.dispatchTouchEvent(ev) : true;
        }
    };
}
