package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.desktop.BubbleTextView;

/** Finds the icon standing in a cell of a page. */
public final class CellFinder<T extends View> implements ViewVisitor {

    private final int cellX;
    private final int cellY;
    private T found;

    public CellFinder(int cellX, int cellY) {
        this.cellX = cellX;
        this.cellY = cellY;
    }

    @Override
    public int flags() {
        return 1;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean visit(View view) {
        if (view instanceof BubbleTextView && view.getTag() instanceof ItemInfo2) {
            ItemInfo2 info = (ItemInfo2) view.getTag();
            if (info.cellX == cellX && info.cellY == cellY) {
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
