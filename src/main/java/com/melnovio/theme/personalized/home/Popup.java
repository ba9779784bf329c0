/*
 * Shows a content view as an overlay inside the activity's content view: a Container FrameLayout
 * covering the parent is tinted, focused and placed on top, and the content is laid out inside it
 * at a stored offset. showAsDropDown measures the content and works out a spot below the anchor
 * kept within the visible display frame, showAt stores that spot and puts the content into the
 * container, and attach adds the container to the parent. dismiss, also reached by key code 4,
 * removes the container. setContentView must come before a show, and subclasses hook into attach,
 * showAt, dismiss and isTouchEnabled.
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

public class Popup {
    protected Container container;
    protected View contentView;
    /**
     * Applied to the container on each attach, so a change takes effect at the next show.
     */
    public int backgroundColor = -1442840576;
    public View.OnClickListener backgroundClickListener;
    protected View anchorView;
    private ViewGroup parent;
    private ViewGroup.LayoutParams layoutParams;

    public final class Container extends FrameLayout {
        /**
         * Top-left of the content inside the container, set by showAt.
         */
        int offsetX;
        int offsetY;

        public Container(Context context) {
            super(context);
        }

        @Override
        protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
            if (getChildCount() > 0) {
                View child = getChildAt(0);
                child.layout(this.offsetX, this.offsetY, this.offsetX + child.getMeasuredWidth(), this.offsetY + child.getMeasuredHeight());
            }
        }

        @Override
        public final boolean dispatchTouchEvent(MotionEvent ev) {
            // When touch is disabled every event is consumed here, so neither the content nor the
            // background click listener receives it.
            return Popup.this.isTouchEnabled() ? super.dispatchTouchEvent(ev) : true;
        }
    }

    public Popup(Activity activity) {
        this(activity, (ViewGroup) ViewUtil.findContentView(activity));
    }

    private Popup(Context context, ViewGroup parent) {
        this.parent = parent;
        this.container = new Container(context);
        // Lets requestFocus in attach give the container focus so the key listener receives key
        // events.
        this.container.setFocusableInTouchMode(true);
        this.container.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public final boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key code 4 dismisses; other keys pass on. The listener sees each key action
                // separately, so one press can call dismiss more than once.
                if (keyCode != 4) {
                    return false;
                }
                Popup.this.dismiss();
                return true;
            }
        });
        this.layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * The old content view is removed at once, but the new one is added to the container only
     * later, in showAt.
     */
    public void setContentView(View view) {
        if (this.contentView != null) {
            this.container.removeView(this.contentView);
        }
        this.contentView = view;
    }

    /**
     * If the container already has a parent, it is first removed from that parent. The size is
     * fixed to the parent's measured size at this moment.
     */
    protected void attach() {
        this.container.setBackgroundColor(this.backgroundColor);
        this.container.setOnClickListener(this.backgroundClickListener);
        if (this.container.getParent() != null) {
            ((ViewGroup) this.container.getParent()).removeView(this.container);
        }
        this.parent.addView(this.container, new ViewGroup.LayoutParams(this.parent.getMeasuredWidth(), this.parent.getMeasuredHeight()));
        this.container.requestFocus();
    }

    public void showAsDropDown(View anchor, int xOff, int yOff) {
        // Target point is just under the anchor in window coordinates: anchor left plus xOff,
        // anchor bottom plus yOff.
        int y = anchor.getHeight() + yOff;
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int x = xOff + location[0];
        y += location[1];
        Rect visibleDisplayFrame = new Rect();
        anchor.getWindowVisibleDisplayFrame(visibleDisplayFrame);
        ViewGroup.LayoutParams p = this.contentView.getLayoutParams();
        // A positive width or height in the content's layout params is used as its exact size;
        // otherwise the parent's size is the upper bound.
        int widthSpec = (p == null || p.width <= 0) ? View.MeasureSpec.makeMeasureSpec(this.parent.getWidth(), Integer.MIN_VALUE) : View.MeasureSpec.makeMeasureSpec(p.width, 1073741824);
        int heighSpec = (p == null || p.height <= 0) ? View.MeasureSpec.makeMeasureSpec(this.parent.getHeight(), Integer.MIN_VALUE) : View.MeasureSpec.makeMeasureSpec(p.height, 1073741824);
        this.contentView.measure(widthSpec, heighSpec);
        boolean leftOverflow = x < visibleDisplayFrame.left;
        boolean rightOverflow = this.contentView.getMeasuredWidth() + x > visibleDisplayFrame.right;
        // Worked case: frame 0 to 1080, content 400 wide, anchor left 800, xOff 0 gives x = 800,
        // which overflows right, so xOff becomes 1080 - 400 = 680. Content wider than the frame
        // keeps x as is.
        if (this.contentView.getMeasuredWidth() <= visibleDisplayFrame.right - visibleDisplayFrame.left) {
            // When overflowing on the left, the raw offset is used as the position.
            if (!leftOverflow) {
                if (rightOverflow) {
                    xOff = (visibleDisplayFrame.right + xOff) - this.contentView.getMeasuredWidth();
                } else {
                    xOff = x;
                }
            }
        } else {
            xOff = x;
        }
        int[] pos = new int[]{xOff, y};
        showAt(pos[0], pos[1]);
    }

    protected void showAt(int x, int y) {
        // With no content view only attach runs.
        if (this.contentView != null) {
            this.container.offsetX = x;
            this.container.offsetY = y;
            // Content already in the container only needs a new layout pass for onLayout to pick
            // up the new offset; otherwise it is added with its own params or wrap-content.
            if (this.contentView.getParent() != null) {
                this.contentView.requestLayout();
            } else {
                ViewGroup.LayoutParams p = this.contentView.getLayoutParams() != null ? this.contentView.getLayoutParams() : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                this.container.addView(this.contentView, p);
            }
        }
        attach();
    }

    public void dismiss() {
        // Only removes the container; the content stays inside it and the offsets are kept for a
        // later show.
        this.parent.removeView(this.container);
    }

    protected boolean isTouchEnabled() {
        return true;
    }
}
