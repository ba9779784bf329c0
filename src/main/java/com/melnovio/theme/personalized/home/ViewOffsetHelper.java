/*
 * Keeps a view shifted by fixed offsets from its laid-out position. captureLayout records that
 * position after each layout, and applyOffsets moves the view by the difference between the wanted
 * offset and its current displacement.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

public final class ViewOffsetHelper {
    public int layoutTop;
    private int layoutLeft;
    int topOffset;
    int leftOffset;
    private final View view;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    public final void captureLayout() {
        this.layoutTop = this.view.getTop();
        this.layoutLeft = this.view.getLeft();
        applyOffsets();
    }

    final void applyOffsets() {
        // Example: with layoutTop 100, a current top of 110 and topOffset 30, the view moves by 30
        // - 10 = 20, so its top ends at 130.
        ViewUtils3.offsetTopAndBottom(this.view, this.topOffset - (this.view.getTop() - this.layoutTop));
        ViewUtils3.offsetLeftAndRight(this.view, this.leftOffset - (this.view.getLeft() - this.layoutLeft));
    }

    public final boolean setTopOffset(int offset) {
        if (this.topOffset == offset) {
            return false;
        }
        this.topOffset = offset;
        applyOffsets();
        return true;
    }
}
