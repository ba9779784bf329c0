package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.desktop.BubbleTextView;

/** Finds the icon of a feature (by its featureId) in the containers the flags name. */
public final class CellFinder<T extends View> implements ViewVisitor {

    private final int flags;
    private final int featureId;
    private T found;

    public CellFinder(int flags, int featureId) {
        this.flags = flags;
        this.featureId = featureId;
    }

    @Override
    public int flags() {
        return flags;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean visit(View view) {
        if (view instanceof BubbleTextView && view.getTag() instanceof FeatureInfo) {
            if (((FeatureInfo) view.getTag()).featureId == featureId) {
                found = (T) view;
                return true;
            }
        }
        return false;
    }

    public T find() {
        return found;
    }
}
