/*
 * Shows a tooltip bubble that points at an anchor view and removes itself when clicked. The
 * constructor inflates the layout and registers a one-shot pre-draw listener. On the first
 * pre-draw, the bubble fixes its width to the content container's width. If config is set, it then
 * calls updatePosition, which places the bubble above or below the anchor and slides the matching
 * pointer under the anchor's center. The anchor field must be set before that first pre-draw.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class BubbleView extends LinearLayout implements View.OnClickListener, ViewTreeObserver.OnPreDrawListener {
    /**
     * dismiss and updatePosition read arrowPosition from this without a null check, so config must
     * be assigned before either of them runs.
     */
    public BubbleData config;
    public View anchor;
    /**
     * Becomes true on the first pre-draw and is never reset.
     */
    public boolean measured;
    public TextView message;
    private ViewGroup contentContainer;
    private ImageView pointerUp;
    private ImageView pointerDown;
    /**
     * Content container width captured on the first pre-draw; it serves as the bubble's own width
     * when clamping and centering.
     */
    private int contentWidth;

    public BubbleView(Context context) {
        super(context);
        this.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(this.getContext()).inflate(R.layout.gi, this, true);

        pointerUp = (ImageView) findViewById(R.id.ac_);

        contentContainer = (ViewGroup) findViewById(R.id.aca);

        message = (TextView) findViewById(R.id.acb);

        pointerDown = (ImageView) findViewById(R.id.acc);

        this.setOnClickListener(this);

        this.getViewTreeObserver().addOnPreDrawListener(this);
    }

    /**
     * Converts centerX from parent coordinates into this view's coordinates by subtracting getX,
     * so it must follow setX. For example, centerX 300, pointer width 40 and bubble x 200 give a
     * translation of 80.
     */
    public final void setPointerCenterX(int centerX) {
        int pointerWidth = Math.max(pointerUp.getMeasuredWidth(), pointerDown.getMeasuredWidth());

        ViewUtils3.setTranslationX(pointerUp, centerX - pointerWidth / 2 - (int) getX());
        ViewUtils3.setTranslationX(pointerDown, centerX - pointerWidth / 2 - (int) getX());
    }

    /**
     * MULTIPLY tints both pointer images with the same color.
     */
    public final void setColor(int color) {
        pointerUp.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        pointerDown.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    public final void dismiss() {
        // Only arrowPosition 2 removes the bubble, and only while it has a parent; any other value
        // leaves it in place.
        if (this.config.arrowPosition == 2) {
            if (this.getParent() != null) {
                ((ViewManager) this.getParent()).removeView(this);
            }
        }
    }

    public final void onClick(View caller) {
        this.dismiss();
    }

    public final boolean onPreDraw() {
        // Removing the listener first keeps this one-shot, because the layout-param change below
        // causes another layout and draw pass.
        this.getViewTreeObserver().removeOnPreDrawListener(this);
        this.measured = true;
        contentWidth = contentContainer.getWidth();
        // The cast requires RelativeLayout.LayoutParams by now and throws otherwise.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) getLayoutParams();
        param.width = contentWidth;
        this.setLayoutParams(param);

        if (this.config != null) {
            try {
                // Errors are logged rather than thrown, so the frame still draws.
                this.updatePosition();
            } catch (Exception ex) {
                ErrorLogger.logError(ex);
            }
        }

        return true;
    }

    /**
     * All positions are relative to the parent: its screen location is subtracted from the
     * anchor's.
     */
    public final void updatePosition() {
        int[] anchorPosition = new int[2];
        anchor.getLocationOnScreen(anchorPosition);
        Rect windowRect = new Rect();
        anchor.getWindowVisibleDisplayFrame(windowRect);
        int[] containerPosition = new int[2];
        View container = (View) this.getParent();
        // With no parent, the offset stays 0 and screen coordinates are used as they are.
        if (container != null) {
            container.getLocationOnScreen(containerPosition);
        }

        int width = anchor.getWidth();
        int height = anchor.getHeight();

        // For example, an anchor at x 500 with width 100, a parent at 0, contentWidth 300 and a
        // window right edge of 600 give centerX 550 and x 400. Since 400 + 300 exceeds 600, x is
        // clamped to 300.
        int centerX = anchorPosition[0] - containerPosition[0] + width / 2;
        int upPosition = anchorPosition[1] - containerPosition[1] - this.getHeight();
        // downPosition is floored at 0. upPosition is not, because a negative value is what
        // selects the lower placement.
        int downPosition = Math.max(0, anchorPosition[1] - containerPosition[1] + height);
        int x = Math.max(0, centerX - contentWidth / 2);
        if (x + contentWidth > windowRect.right) {
            x = windowRect.right - contentWidth;
        }
        this.setX(x);
        this.setPointerCenterX(centerX);
        // No room above the anchor: show the bubble below it, pointing up
        boolean isUp = upPosition < 0;
        pointerUp.setVisibility(isUp ? View.VISIBLE : View.GONE);
        pointerDown.setVisibility(isUp ? View.GONE : View.VISIBLE);
        int y = isUp ? downPosition : upPosition;
        // The final y, and x again, are applied through ViewUtils3 only when arrowPosition is 2.
        if (this.config.arrowPosition == 2) {
            ViewUtils3.setY(this, y);
            ViewUtils3.setX(this, x);
        }
    }
}
