/*
 * Abstract layout that derives its content padding from the bounds of a search bar.
 * setSearchBarBounds stores the bounds and posts updatePadding, which builds an inner rectangle
 * for the bar and outer margins, caches both and passes them to the subclass's applyPadding.
 * Measured width and height feed both the validity check and the right and bottom margin math.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 负责计算布局的padding
 */
public abstract class SearchBarLayout extends LinearLayout {
    private Rect searchBarBounds = new Rect();
    /**
     * Last inner and outer rectangles; applyPadding always receives lastBounds, whether or not it
     * changed.
     */
    private Rect lastBounds      = new Rect();
    /**
     * Content edges as coordinates derived from outer: width 1080 with a right margin of 24 gives
     * a right edge of 1056.
     */
    protected Rect contentPadding = new Rect();
    private Rect lastPadding     = new Rect();

    private int defaultMargin = getResources().getDimensionPixelSize(R.dimen.fo);

    public SearchBarLayout(Context context) {
        this(context, null);
    }

    public SearchBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract View getContentView();

    public abstract void applyPadding(Rect inner, Rect outer);

    public final void setSearchBarBounds(Rect rect) {
        AppEnvironment.getInstance();
        searchBarBounds.set(rect);
        // updatePadding runs later from the view's message queue instead of inside this call.
        post(() -> SearchBarLayout.this.updatePadding());
    }

    /**
     * Invalid bounds fall back to defaultMargin on every side, and searchBarAttached drops the top
     * margin. contentPadding changes only when something changed, but applyPadding runs every
     * time.
     */
    protected final void updatePadding() {

        Rect inner = new Rect();//每次重新创建
        Rect outer;
        if (!isValidStatusBounds()) {//搜索栏边界无效的时候
            outer = new Rect(defaultMargin, searchBarAttached ? 0 : defaultMargin, defaultMargin, defaultMargin);
            // The fallback inner rectangle spans the width minus the margins and has a bottom of
            // 0.
            inner.set(defaultMargin, defaultMargin, getMeasuredWidth() - defaultMargin, 0);
        } else {
            // The right margin is the space to the right of the bar: width 1080 and a bar right
            // edge of 1000 give 80.
            outer = new Rect(searchBarBounds.left, searchBarAttached ? 0 : defaultMargin,
                    getMeasuredWidth() - searchBarBounds.right, defaultMargin);
            inner.set(searchBarBounds);
        }
        if (!outer.equals(lastPadding) || !inner.equals(lastBounds)) {
            lastPadding.set(outer);
            contentPadding.set(outer.left, outer.top, getMeasuredWidth() - outer.right, getMeasuredHeight() - outer.bottom);
            lastBounds.set(inner);
        }
        applyPadding(lastBounds, outer);
    }

    private boolean isValidStatusBounds() {
        // Before measuring, width and height are 0, so any non-empty bounds count as invalid.
        return !searchBarBounds.isEmpty() && searchBarBounds.right <= getMeasuredWidth() && searchBarBounds.bottom <= getMeasuredHeight();
    }

    /** The layout's own search bar is attached at its top, so no top margin is kept. */
    protected boolean searchBarAttached;
}
