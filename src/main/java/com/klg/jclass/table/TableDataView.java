package com.klg.jclass.table;

import com.klg.jclass.cell.JCCellEditor;
import com.klg.jclass.cell.JCCellRenderer;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The table's view of its TableDataModel. row_map and column_map give the data index shown at
 * each view index; labels (-1) are never mapped.
 */
public class TableDataView implements SortableDataViewModel, Serializable {

    protected JCTable table;
    protected TableDataModel data_source;
    protected int[] row_map = new int[0];
    protected int[] column_map = new int[0];
    protected boolean editable = true;

    public TableDataView(JCTable table) {
        this.table = table;
    }

    /**
     * Sets the source and resets both maps to the identity.
     */
    public void setDataSource(TableDataModel data_source) {
        this.data_source = data_source;
        // A null source gives empty maps, so both counts are 0.
        int rows = (data_source == null) ? 0 : data_source.getNumRows();
        int columns = (data_source == null) ? 0 : data_source.getNumColumns();
        row_map = new int[rows];
        for (int i = 0; i < rows; i++) {
            row_map[i] = i;
        }
        column_map = new int[columns];
        for (int i = 0; i < columns; i++) {
            column_map[i] = i;
        }
    }

    public TableDataModel getDataSource() {
        return data_source;
    }

    public int getNumRows() {
        // Counts come from the maps built in setDataSource; the model's size is not read again
        // until setDataSource runs again.
        return row_map.length;
    }

    public int getNumColumns() {
        return column_map.length;
    }

    public Object getObject(int row, int column) {
        if (data_source == null) {
            return null;
        }
        // View indices are mapped to data indices; -1 labels pass through unmapped.
        return data_source.getTableDataItem(row >= 0 ? row_map[row] : row,
                                            column >= 0 ? column_map[column] : column);
    }

    public Object getTableDataItem(int row, int column) {
        return getObject(row, column);
    }

    /**
     * Stores o through the model; false when the view is not editable or the model refuses.
     * A stored value repaints its cell.
     */
    public boolean setTableDataItem(Object o, int row, int column) {
        // Only the view flag is checked here, not the cell style.
        if (!isEditable()) {
            return false;
        }
        if (!data_source.setTableDataItem(o, row >= 0 ? row_map[row] : row,
                                          column >= 0 ? column_map[column] : column)) {
            return false;
        }
        // Repaints the view cell, not the data position.
        table.getCellAreaHandler().getCellAreaRenderer().repaintCell(row, column);
        return true;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public JCCellRenderer getCellRenderer(int row, int column, Object data) {
        return table.getCellStyle(row, column).getCellRenderer();
    }

    public JCCellEditor getCellEditor(int row, int column) {
        return table.getCellStyle(row, column).getCellEditor();
    }

    public int getDataColumn(int column) {
        // Negative indices pass through, so -1 stays the label column.
        return column < 0 ? column : column_map[column];
    }

    /**
     * Stable sort of the row map by the values of data_column: nulls first, Comparable values of
     * one class as such, others by their text. direction 0 ascending, 1 descending.
     */
    public void sortByColumn(final int data_column, final int direction) {
        // data_column is a data index, so the bounds come from the model, not from the view.
        if (data_column < 0 || data_column >= data_source.getNumColumns()) {
            return;
        }
        // Boxed because Arrays.sort takes a Comparator only for object arrays.
        Integer[] rows = new Integer[row_map.length];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = Integer.valueOf(row_map[i]);
        }
        // Arrays.sort on objects is a merge sort, so equal rows keep their order
        Arrays.sort(rows, new Comparator() {
            public int compare(Object a, Object b) {
                Object x = data_source.getTableDataItem(((Integer)a).intValue(), data_column);
                Object y = data_source.getTableDataItem(((Integer)b).intValue(), data_column);
                int result;
                if (x == null || y == null) {
                    // Nulls sort before values and two nulls tie. Example: a null x against a
                    // value gives 0 - 1 = -1.
                    result = (x == null ? 0 : 1) - (y == null ? 0 : 1);
                }
                else if (x instanceof Comparable && x.getClass() == y.getClass()) {
                    result = ((Comparable)x).compareTo(y);
                }
                else {
                    // Values of different classes, or non-Comparable values, compare by text.
                    // Integer 10 against String "9" compares "10" to "9", so 10 sorts first.
                    result = x.toString().compareTo(y.toString());
                }
                // Descending negates the result, so nulls go last and equal rows still keep their
                // order.
                return direction == 1 ? -result : result;
            }
        });
        for (int i = 0; i < rows.length; i++) {
            row_map[i] = rows[i].intValue();
        }
    }

    public void moveRow(int from, int to) {
        moveEntry(row_map, from, to);
    }

    public void moveColumn(int from, int to) {
        moveEntry(column_map, from, to);
    }

    /**
     * Moves map[from] so that it lands before the old index to; to may be map.length (last).
     * For example, from 2 to 6 on 0..7 gives 0,1,3,4,5,2,6,7.
     */
    protected static void moveEntry(int[] map, int from, int to) {
        // from equal to to, or to equal to from + 1, leaves the map unchanged.
        int value = map[from];
        if (from < to) {
            for (int i = from; i < to - 1; i++) {
                map[i] = map[i + 1];
            }
            map[to - 1] = value;
        }
        else {
            // Moving earlier: 5 to 1 on 0..7 gives 0,5,1,2,3,4,6,7.
            for (int i = from; i > to; i--) {
                map[i] = map[i - 1];
            }
            map[to] = value;
        }
    }
}
