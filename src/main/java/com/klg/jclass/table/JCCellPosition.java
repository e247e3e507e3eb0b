/*
 * Serves as the key for cell components, so equality goes by value.
 */
package com.klg.jclass.table;

/**
 * A row and column pair.
 */
public class JCCellPosition {

    public int row;
    public int column;

    public JCCellPosition() {
    }

    public JCCellPosition(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public boolean equals(Object o) {
        if (!(o instanceof JCCellPosition)) return false;
        JCCellPosition p = (JCCellPosition)o;
        return row == p.row && column == p.column;
    }

    public int hashCode() {
        // Distinct cells may share a hash: (2, 3) and (1, 40) both give 77; equals tells them
        // apart.
        return 37 * row + column;
    }
}
