/*
 * Wraps a BubbleTextView with a check icon and, during layout, places that icon over the right
 * edge of the centred app icon. refresh passes through to the bubble text view and asks for a new
 * layout.
 */
package com.melnovio.theme.personalized.home.desktop;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.Refreshable;

public class CheckBubbleTextView extends FrameLayout implements Refreshable {
    private BubbleTextView bubbleTextView;
    private ImageView checkIcon;

    public CheckBubbleTextView(Context context) {
        super(context);
    }

    public CheckBubbleTextView(Context context, AttributeSet attrs)  {
        super(context, attrs);
    }

    public CheckBubbleTextView(Context context, AttributeSet attrs, int defStyle)  {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        // Both children must be found here, because onLayout and refresh use them without null
        // checks.
        super.onFinishInflate();
        bubbleTextView = (BubbleTextView) findViewById(R.id.gq);
        checkIcon = (ImageView) findViewById(R.id.acd);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Center the check icon on the right edge of the icon, keeping it inside this view
        int checkLeft = (getWidth() / 2) + (bubbleTextView.getIconSize() / 2 ) - (checkIcon.getWidth() / 2);
        int checkRight = checkLeft + checkIcon.getWidth();
        if(checkRight > getWidth()) {
            checkRight = getWidth();
            checkLeft = checkRight - checkIcon.getWidth();
        }
        // Only the horizontal position changes; top and bottom keep what the FrameLayout pass gave
        // the icon.
        checkIcon.layout(checkLeft, checkIcon.getTop(), checkRight, checkIcon.getBottom());
    }

    @Override
    public final void refresh() {
        bubbleTextView.refresh();
        // A new layout lets onLayout place the check against the icon size the refreshed view now
        // reports.
        requestLayout();
    }
}
