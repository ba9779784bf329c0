/*
 * Drop-target button that keeps DesktopDropTarget's behaviour unchanged and only sets its icon to
 * the unhide drawable once inflation finishes, after the parent's own onFinishInflate has run.
 */
package com.melnovio.theme.personalized.home.desktop.dragdrop;

import android.content.Context;
import android.util.AttributeSet;

import com.melnovio.theme.personalized.home.R;

public class UnhideDropTarget extends DesktopDropTarget {

    public UnhideDropTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnhideDropTarget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setDrawable(R.drawable.ic_unhide);
    }
}
