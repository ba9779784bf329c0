/*
 * Mutable grid placement holding a cell position and its spans; an unset position is -1 and the
 * spans default to 1.
 */
package com.melnovio.theme.personalized.home;

public final class GridSpan {
    public int row = -1;
    public int column = -1;
    public int rowSpan = 1;
    public int columnSpan = 1;

    public GridSpan() {
    }

    public GridSpan(int row, int column, int rowSpan, int columnSpan) {
        this.row = row;
        this.column = column;
        this.rowSpan = rowSpan;
        this.columnSpan = columnSpan;
    }

    /**
     * Overwrites all four fields in place; other must be non-null.
     */
    public final void copyFrom(GridSpan other) {
        row = other.row;
        column = other.column;
        rowSpan = other.rowSpan;
        columnSpan = other.columnSpan;
    }

    @Override
    public final String toString() {
        // Formats as (row, column: rowSpan, columnSpan), e.g. (2, 3: 1, 2).
        return "(" + row + ", " + column + ": " + rowSpan + ", " + columnSpan + ")";
    }
}
