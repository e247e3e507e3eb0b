package com.klg.jclass.table;

/**
 * A rectangle of cells, both ends included.
 */
public class JCCellRange {

    public int start_row;
    public int start_column;
    public int end_row;
    public int end_column;

    /**
     * Ends are stored as given, not reordered.
     */
    public JCCellRange(int start_row, int start_column, int end_row, int end_column) {
        this.start_row = start_row;
        this.start_column = start_column;
        this.end_row = end_row;
        this.end_column = end_column;
    }

    /** True when the cell lies inside the range. */
    public boolean contains(int row, int column) {
        // Expects start <= end; a reversed range contains nothing.
        return row >= start_row && row <= end_row && column >= start_column && column <= end_column;
    }
}
