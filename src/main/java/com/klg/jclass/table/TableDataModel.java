package com.klg.jclass.table;

/**
 * The caller's data. Row -1 holds the column labels, column -1 the row labels.
 */
public interface TableDataModel {

    int getNumRows();

    int getNumColumns();

    /**
     * row or column -1 asks for a label. Indices are data positions, not view positions.
     */
    Object getTableDataItem(int row, int column);

    /**
     * Returns false when the value is refused.
     */
    boolean setTableDataItem(Object o, int row, int column);
}
