package com.klg.jclass.table;

/**
 * A data view whose rows can be sorted by a data column.
 */
public interface SortableDataViewModel {

    /**
     * The data column shown at view column column; labels (-1) unmapped.
     */
    int getDataColumn(int column);

    /**
     * direction 0 ascending, 1 descending.
     */
    void sortByColumn(int column, int direction);
}
