package com.melnovio.theme.personalized.home.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melnovio.theme.personalized.home.HideableView;

/**
 * A frame that hands the window insets on to its children: a HideableView child is told them,
 * any other child gets them added to its margins unless its layout params say IGNORE or NONE.
 */
public class InsettableFrameLayout extends FrameLayout implements HideableView {

    protected final Rect insets = new Rect();
    private InsetsListener insetsListener;

    public InsettableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                applyInsets(child, insets, new Rect());
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
    }

    public void setInsetsListener(InsetsListener listener) {
        insetsListener = listener;
    }

    @Override
    public void setInsets(Rect newInsets) {
        Rect old = new Rect(insets);
        insets.set(newInsets);
        for (int i = 0; i < getChildCount(); i++) {
            applyInsets(getChildAt(i), newInsets, old);
        }
        if (insetsListener != null) {
            insetsListener.onInsetsChanged(newInsets);
        }
    }

    /** A child's margins lose the old insets and take the new ones. */
    void applyInsets(View child, Rect newInsets, Rect old) {
        if (child instanceof HideableView) {
            ((HideableView) child).setInsets(newInsets);
            return;
        }
        if (!(child.getLayoutParams() instanceof LayoutParams)) {
            return;
        }
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        if (lp.insetMode != LayoutParams.InsetMode.DEFAULT) {
            return;
        }
        lp.topMargin += newInsets.top - old.top;
        lp.leftMargin += newInsets.left - old.left;
        lp.rightMargin += newInsets.right - old.right;
        lp.bottomMargin += newInsets.bottom - old.bottom;
        child.setLayoutParams(lp);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    public LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    /** Told the insets each time they change. */
    public interface InsetsListener {
        void onInsetsChanged(Rect insets);
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {

        /** DEFAULT adds the insets to the margins; IGNORE and NONE leave the child as laid out. */
        public enum InsetMode {
            DEFAULT, IGNORE, NONE
        }

        public InsetMode insetMode = InsetMode.DEFAULT;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
