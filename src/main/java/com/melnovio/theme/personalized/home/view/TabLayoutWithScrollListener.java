package com.melnovio.theme.personalized.home.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab strip that tells its listeners whenever it scrolls, so tab views can react to moving in
 * and out of sight.
 */
public class TabLayoutWithScrollListener extends TabLayout {

    public interface ScrollListener {
        void onScrollChanged();
    }

    public final List<ScrollListener> listeners = new ArrayList<>();

    public TabLayoutWithScrollListener(Context context) {
        super(context);
    }

    public TabLayoutWithScrollListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayoutWithScrollListener(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (ScrollListener listener : new ArrayList<>(listeners)) {
            listener.onScrollChanged();
        }
    }
}
