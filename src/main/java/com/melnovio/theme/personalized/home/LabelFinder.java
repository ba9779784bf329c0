package com.melnovio.theme.personalized.home;

import android.text.TextUtils;
import android.view.View;

import com.melnovio.theme.personalized.home.desktop.BubbleTextView;

/** Finds the first icon on the pages, hotseat or in folders with this label. */
public final class LabelFinder<T extends View> implements ViewVisitor {

    private final String label;
    private T found;

    public LabelFinder(String label) {
        this.label = label;
    }

    @Override
    public int flags() {
        return 1 | 2 | 4;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean visit(View view) {
        if (view instanceof BubbleTextView && TextUtils.equals(label, ((BubbleTextView) view).getText())) {
            found = (T) view;
            return true;
        }
        return false;
    }

    public T find() {
        return found;
    }
}
