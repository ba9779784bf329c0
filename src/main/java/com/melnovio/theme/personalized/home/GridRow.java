package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * One page of a paged grid: its children fill lineNum rows of columnNum equal cells, row by row.
 */
public class GridRow extends ViewGroup {
    private int lineNum = 1;
    private int columnNum = 1;

    public GridRow(Context context) {
        super(context);
    }

    public void setLineNum(int lineNum) {
        this.lineNum = Math.max(1, lineNum);
        requestLayout();
    }

    public void setColumnNum(int columnNum) {
        this.columnNum = Math.max(1, columnNum);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int cellWidth = width / columnNum;
        int cellHeight = height / lineNum;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = (r - l) / columnNum;
        int cellHeight = (b - t) / lineNum;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = (i % columnNum) * cellWidth;
            int top = (i / columnNum) * cellHeight;
            child.layout(left, top, left + cellWidth, top + cellHeight);
        }
    }
}
