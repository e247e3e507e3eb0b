package com.klg.jclass.table;

import java.io.Serializable;
import java.util.Vector;

/**
 * Holds the selected ranges, the anchor of the last one and whether a selection gesture is open.
 * Select types: 0 start, 1 add, 2 extend, 4 stop.
 */
public class SelectionModel implements Serializable {

    protected JCTable table;
    protected Vector ranges = new Vector();
    protected JCCellPosition anchor = null;
    /** Where the open gesture last ended. */
    protected JCCellPosition last = null;
    protected boolean selecting = false;

    public SelectionModel(JCTable table) {
        this.table = table;
    }

    /**
     * Returns true while the gesture goes on. A point off the cells on one axis leaves an open
     * extend gesture as it is; a label index (-1) takes in whole rows or columns.
     */
    public boolean select(int type, int row, int column) {
        // A stop, or a point off the cells on both axes, ends the gesture but keeps the ranges.
        if (type == 4 || (row == -999 && column == -999)) {
            selecting = false;
            return false;
        }
        // Off the cells on one axis: ranges are unchanged, and true is returned only for an open
        // extend.
        if (row == -999 || column == -999) {
            return selecting && type == 2;
        }
        JCCellPosition cell = new JCCellPosition(row, column);
        // A start on the cell the open gesture last reached keeps the selection, so a repeated
        // press there does not clear it.
        if (type == 0 && !(selecting && cell.equals(last))) {
            clear();
            anchor = cell;
            addRange(range(anchor, cell));
        }
        else if (type == 1) {
            anchor = cell;
            addRange(range(anchor, cell));
        }
        else if (type == 2) {
            if (anchor == null) {
                anchor = new JCCellPosition(table.current_row, table.current_column);
            }
            // Extend replaces the last range instead of adding one, repainting its old area first.
            if (ranges.size() > 0) {
                repaint((JCCellRange)ranges.lastElement());
                ranges.removeElementAt(ranges.size() - 1);
            }
            addRange(range(anchor, cell));
        }
        last = cell;
        selecting = true;
        return true;
    }

    /**
     * The range from a to b; a label index on either end takes in the whole axis.
     */
    private JCCellRange range(JCCellPosition a, JCCellPosition b) {
        boolean all_rows = a.row == -1 || b.row == -1;
        boolean all_columns = a.column == -1 || b.column == -1;
        // Example: anchor (2,-1) and cell (5,3) in a table with 4 columns give rows 2..5 and
        // columns 0..3.
        return new JCCellRange(all_rows ? 0 : Math.min(a.row, b.row),
                               all_columns ? 0 : Math.min(a.column, b.column),
                               all_rows ? table.getNumRows() - 1 : Math.max(a.row, b.row),
                               all_columns ? table.getNumColumns() - 1 : Math.max(a.column, b.column));
    }

    private void addRange(JCCellRange r) {
        ranges.addElement(r);
        repaint(r);
    }

    private void repaint(JCCellRange r) {
        table.getCellAreaHandler().getCellAreaRenderer()
            .repaintRange(r.start_row, r.start_column, r.end_row, r.end_column);
    }

    public void setSelection(int start_row, int start_column, int end_row, int end_column) {
        clear();
        // Corners may come in any order; after this call there is no anchor.
        addRange(new JCCellRange(Math.min(start_row, end_row), Math.min(start_column, end_column),
                                 Math.max(start_row, end_row), Math.max(start_column, end_column)));
    }

    /** Clears the selection and closes the gesture. */
    public void clear() {
        // Old ranges are repainted before removal so their cells redraw unselected.
        for (int i = 0; i < ranges.size(); i++) {
            repaint((JCCellRange)ranges.elementAt(i));
        }
        ranges.removeAllElements();
        anchor = null;
        selecting = false;
    }

    public boolean isSelected(int row, int column) {
        for (int i = 0; i < ranges.size(); i++) {
            if (((JCCellRange)ranges.elementAt(i)).contains(row, column)) {
                return true;
            }
        }
        return false;
    }
}
