/*
 * Maps rows and columns to pixel sizes and positions and keeps those sizes in step as rows and
 * columns are moved, added, deleted or remapped. CellAreaHandler reads the label sizes through
 * index -1 and maps pixel offsets to indices with getRow(0, y) and getColumn(x, 0).
 */
package com.klg.jclass.table;

import java.awt.Rectangle;

/**
 * Row heights, column widths and the positions they give. Implemented by JCCellLayout.
 */
public interface CellLayoutModel {

    JCTable getTable();

    void setTable(JCTable table);

    int getHeight(int row);

    void setHeight(int row, int height);

    void setHeight(int start, int end, int value);

    int getWidth(int column);

    void setWidth(int column, int width);

    void setWidth(int start, int end, int value);

    /**
     * Called with a horizontal pixel offset first and 0 second.
     */
    int getColumn(int distance, int width);

    int getRow(int x, int y);

    int getColumnPosition(int column);

    int getRowPosition(int row);

    /**
     * CellAreaHandler.getBounds returns this result unchanged, in layout coordinates.
     */
    Rectangle getBounds(int row, int column);

    Rectangle getBounds(int row, int column, Rectangle r);

    Rectangle getBounds(int starting_row, int starting_column, int end_row, int end_column);

    Rectangle getBounds(int starting_row, int starting_column, int end_row, int end_column,
                        Rectangle r);

    void moveRows(int row, int num_rows, int move_to);

    void moveColumns(int column, int num_columns, int move_to);

    void addRows(int start_row, int num_rows);

    void addColumns(int start_column, int num_columns);

    void deleteRows(int start_row, int num_rows);

    void deleteColumns(int start_column, int num_columns);

    void remapRows(int[] sourceRows, int[] destinationRows);

    void remapColumns(int[] sourceColumns, int[] destinationColumns);

    void resetRows();

    void resetColumns();
}
