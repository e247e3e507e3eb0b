package com.klg.jclass.table;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.Serializable;
import java.util.Vector;

/**
 * The base of the key and mouse handlers: modifiers, cell positions, and copy and paste.
 */
public class InputHandler implements Serializable {

    protected JCTable table;

    /** True while a selection gesture goes on. */
    protected boolean SELECTING = false;

    public InputHandler(JCTable table) {
        this.table = table;
    }

    public final boolean isShift(int modifiers) {
        // Old-style masks, as returned by getModifiers.
        return (modifiers & InputEvent.SHIFT_MASK) != 0;
    }

    public final boolean isControl(int modifiers) {
        return (modifiers & InputEvent.CTRL_MASK) != 0;
    }

    /**
     * Fills position with the cell at x, y in table coordinates.
     */
    public JCCellPosition getCellPosition(int x, int y, JCCellPosition position) {
        // Fills and returns the caller's object; no new one is made.
        position.row = table.YtoRow(y);
        position.column = table.XtoColumn(x);
        return position;
    }

    /** Control-C on a data cell with no editor active. */
    protected boolean isCopyAction(KeyEvent e, int row, int column) {
        return isClipboardAction(e, KeyEvent.VK_C, row, column);
    }

    /** Control-V on a data cell with no editor active. */
    protected boolean isPasteAction(KeyEvent e, int row, int column) {
        return isClipboardAction(e, KeyEvent.VK_V, row, column);
    }

    private boolean isClipboardAction(KeyEvent e, int key, int row, int column) {
        // Data cells only; labels (-1) and out-of-range cells are excluded.
        return e.getKeyCode() == key && isControl(e.getModifiers())
            && row >= 0 && row < table.getNumRows() && column >= 0 && column < table.getNumColumns()
            && table.getEditTraverseHandler().getCellEditor() == null;
    }

    /**
     * Copies the rectangle holding every selected cell (or the current cell) to the clipboard:
     * tab between columns, newline between rows.
     */
    protected void performCopyAction() {
        // With no selection, the current cell alone is copied.
        int r1 = table.current_row, c1 = table.current_column, r2 = r1, c2 = c1;
        Vector ranges = table.getSelectionModel().ranges;
        for (int i = 0; i < ranges.size(); i++) {
            JCCellRange r = (JCCellRange)ranges.elementAt(i);
            // The first range seeds the bounds, so the current cell is then left out.
            if (i == 0) {
                r1 = r.start_row; c1 = r.start_column; r2 = r.end_row; c2 = r.end_column;
            }
            r1 = Math.min(r1, r.start_row);
            c1 = Math.min(c1, r.start_column);
            r2 = Math.max(r2, r.end_row);
            c2 = Math.max(c2, r.end_column);
        }
        StringBuffer text = new StringBuffer();
        for (int row = r1; row <= r2; row++) {
            // Unselected cells inside the bounding rectangle are copied too.
            for (int column = c1; column <= c2; column++) {
                Object o = table.getDataView().getTableDataItem(row, column);
                text.append(o == null ? "" : o.toString());
                // Every row ends with a newline, the last one too; e.g. 2x2 gives a\tb\nc\td\n.
                text.append(column < c2 ? "\t" : "\n");
            }
        }
        StringSelection contents = new StringSelection(text.toString());
        // StringSelection serves as its own ClipboardOwner.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(contents, contents);
    }

    /**
     * Writes the clipboard text cell by cell from the current cell, skipping cells outside the
     * table or not editable.
     */
    protected void performPasteAction() {
        String text;
        try {
            // Any failure, such as no text on the clipboard, quietly pastes nothing.
            text = (String)Toolkit.getDefaultToolkit().getSystemClipboard()
                .getData(DataFlavor.stringFlavor);
        }
        catch (Exception e) {
            return;
        }
        // split drops trailing empty lines, so a final newline adds no row; \r\n line ends are
        // accepted.
        String[] lines = text.split("\r?\n");
        for (int i = 0; i < lines.length; i++) {
            // Limit -1 keeps empty trailing cells, so a blank last column still overwrites with
            // "".
            String[] cells = lines[i].split("\t", -1);
            for (int j = 0; j < cells.length; j++) {
                int row = table.current_row + i;
                int column = table.current_column + j;
                // Cells past the table's end are left to isEditable to reject.
                if (table.isEditable(row, column)) {
                    table.getDataView().setTableDataItem(cells[j], row, column);
                }
            }
        }
    }
}
