/*
 * Stores the drawer grid size through ColorUtils.setContainerSize instead of passing it to
 * CellLayout, so the base class does not receive these rows and columns from this override.
 */
package com.melnovio.theme.personalized.home.desktop.allapps;

import android.content.Context;
import android.util.AttributeSet;

import com.melnovio.theme.personalized.home.ColorUtils;
import com.melnovio.theme.personalized.home.desktop.CellLayout;

public class AllAppsCellLayout extends CellLayout {

    public AllAppsCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void setGridSize(int rows, int columns) {
        ColorUtils.setContainerSize(rows, columns);
    }
}
