/*
 * Central table component that owns the shared state and wires its helper objects together. The
 * constructor builds the layout, data view, selection, focus and cell-area helpers, registers the
 * key, mouse and focus handlers, and ends by loading the data source. Row and column size rules
 * live in vectors of PositionCellSize that getCellSize resolves; any size change goes through
 * requestChange, which recomputes through CellSizeHandler, lays out again and moves the editor.
 * Scrolling is held in cellAreaHandler.cellOrigin, which the geometry methods add to data-cell
 * coordinates. Listener vectors are created on the first add and delivered from a copy.
 */
package com.klg.jclass.table;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * A table component: row and column labels over cells that scroll, with traversal, selection,
 * editing, resizing, moving and sorting.
 */
public class JCTable extends JComponent {

    /**
     * Read only by runPendingRecalc: while false, a recalculation requested through
     * recalc_required waits until painting or setRepaintEnabled(true) runs it.
     */
    protected boolean repaint_enabled = true;
    /**
     * Set by setRecalcRequired and cleared by runPendingRecalc just before the sizes are rebuilt.
     */
    protected boolean recalc_required = false;
    protected int variable_estimate_count = -998;   // -998: all
    /**
     * A list of JCCellRange, or null for no spans; getSpannedRange returns the first stored range
     * that contains the cell.
     */
    protected Vector spanHandler = null;
    protected KeyInputHandler keyHandler;
    protected MouseInputHandler mouseHandler;
    protected boolean auto_edit = false;

    /**
     * Each listener vector stays null until its first add; the remove methods and the fire methods
     * treat null as empty.
     */
    protected Vector editCellListeners = null;
    protected Vector traverseListeners = null;
    protected Vector resizeListeners = null;
    protected Vector resizeMotionListeners = null;

    /**
     * Changed only by setCurrentCell and by setDataSource, which puts both back to -999.
     */
    protected int current_row = -999;       // -999: no current cell
    protected int current_column = -999;

    protected CellAreaHandler cellAreaHandler;
    /**
     * Records the data column and direction of the last sortByColumn call.
     */
    protected int sort_column = -999;       // -999: not sorted
    protected int sort_direction = 0;
    protected boolean pointer_traverse_forces_edit = false;
    /**
     * isResizable only checks for a nonzero value, while getAction reads allow_cell_move as 2 or 3
     * for columns and 1 or 3 for rows.
     */
    protected int allow_cell_resize = 3;    // 0 none, 1 rows, 2 columns, 3 both
    protected int allow_cell_move = 0;      // same numbering as allow_cell_resize
    protected boolean column_label_sort = false;
    protected boolean resize_interactive = true;
    protected boolean resize_even = false;
    protected int auto_scroll = 3;          // 0 none, 1 rows, 2 columns, 3 both
    protected boolean track_cursor = true;
    protected boolean traverse_cycle = true;
    protected boolean store_image_enabled = false;
    protected Image store_image = null;

    protected JCCellLayout cellLayout;
    protected TableDataView dataView;
    protected SelectionModel selectionModel;
    protected FocusModel focusModel;
    protected TableEditTraverseHandler editTraverseHandler;

    /**
     * label_style is the style for every cell with a -1 index; the constructor makes it grey, not
     * editable, not traversable and without an editor.
     */
    protected JCCellStyle default_style = new JCCellStyle();
    protected JCCellStyle label_style = new JCCellStyle();
    /**
     * Both tables are keyed by new JCCellPosition objects at lookup, so they depend on positions
     * comparing by value; in styles a -998 row or column is a whole-column or whole-row entry.
     */
    protected Hashtable styles = new Hashtable();
    protected Hashtable components = new Hashtable();

    /** Size rules by position; the -998 entries are the defaults. */
    protected Vector row_heights = new Vector();
    protected Vector column_widths = new Vector();

    public JCTable() {
        this(null);
    }

    public JCTable(TableDataModel data_source) {
        // No layout manager: doLayout below places the child areas and cell components through
        // cellAreaHandler.
        setLayout(null);
        setFocusable(true);
        // Tab must reach the key handler
        setFocusTraversalKeysEnabled(false);

        label_style.setBackground(Color.lightGray);
        label_style.setEditable(false);
        label_style.setTraversable(false);
        label_style.setCellEditor(null);
        // These -998 entries are the last fallback of getCellSize, so every lookup finds a rule;
        // the pixel part is -999 and the character part is 1 for rows and 10 for columns.
        row_heights.addElement(new PositionCellSize(-998, new CellSize(-999, 1)));
        column_widths.addElement(new PositionCellSize(-998, new CellSize(-999, 10)));

        // The helpers must exist before the handlers and before setDataSource, which uses the edit
        // handler, the selection model, the layout and the cell area; doLayout returns early until
        // cellAreaHandler is set.
        cellLayout = new JCCellLayout();
        cellLayout.setTable(this);
        dataView = new TableDataView(this);
        selectionModel = new SelectionModel(this);
        focusModel = new FocusModel(this);
        cellAreaHandler = new CellAreaHandler(this);

        keyHandler = new KeyInputHandler(this);
        addKeyListener(keyHandler);
        mouseHandler = new MouseInputHandler(this);
        addMouseListener(mouseHandler);
        addMouseMotionListener(mouseHandler);
        editTraverseHandler = new TableEditTraverseHandler(this);
        addFocusListener(editTraverseHandler);

        setDataSource(data_source);
    }

    //=========================================================================
    //  Data
    //=========================================================================

    public void setDataSource(TableDataModel data_source) {
        // The edit is cancelled and the selection cleared before the data changes, so neither
        // refers to cells of the old source.
        cancelEdit(true);
        clearSelection();
        current_row = -999;
        current_column = -999;
        // The layout and scroll are reset first, then the view rebuilds identity maps for the new
        // source, and only then can CellSizeHandler measure the new rows and columns.
        cellLayout.resetRows();
        cellLayout.resetColumns();
        cellAreaHandler.cellOrigin.setLocation(0, 0);
        dataView.setDataSource(data_source);
        CellSizeHandler.resetDimensions(this);
        doLayout();
        repaint();
    }

    public TableDataModel getDataSource() { return dataView.getDataSource(); }
    public TableDataView getDataView() { return dataView; }
    public int getNumRows() { return dataView.getNumRows(); }
    public int getNumColumns() { return dataView.getNumColumns(); }

    //=========================================================================
    //  Sizes
    //=========================================================================

    public CellLayoutModel getCellLayout() { return cellLayout; }

    public CellSize getRowCellSize(int row) { return getCellSize(row_heights, row); }
    public CellSize getColumnCellSize(int column) { return getCellSize(column_widths, column); }

    /**
     * The entry for the index, else for a data index the -997 entry, else the -998 entry.
     */
    private static CellSize getCellSize(Vector sizes, int position) {
        // The exact index wins; otherwise the -997 entry applies only to data indexes and beats
        // -998 in any order. With entries -998, -997 and 3: index 3 gets its own, 5 gets -997, -1
        // gets -998.
        PositionCellSize found = null;
        for (int i = 0; i < sizes.size(); i++) {
            PositionCellSize p = (PositionCellSize)sizes.elementAt(i);
            if (p.position == position) {
                return p.cell_size;
            }
            if (p.position == -997 && position >= 0) {
                found = p;
            }
            else if (p.position == -998 && found == null) {
                found = p;
            }
        }
        return found.cell_size;
    }

    public Vector getRowHeightValues() { return row_heights; }
    public Vector getColumnWidthValues() { return column_widths; }

    public void setPixelHeight(int row, int value) {
        // Keeps the character value of whatever rule is in effect now, possibly inherited from
        // -997 or -998, and stores it as a rule for this row alone before recomputing every row
        // height.
        setCellSize(row_heights, row, new CellSize(value, getRowCellSize(row).getCharValue()));
        requestChange(16);
    }

    public void setPixelWidth(int column, int value) {
        setCellSize(column_widths, column, new CellSize(value, getColumnCellSize(column).getCharValue()));
        requestChange(32);
    }

    /**
     * -998 replaces every other entry, -997 every per-index data entry.
     */
    private static void setCellSize(Vector sizes, int position, CellSize size) {
        // Walks backwards so removing an element does not skip the next one. With entries -998, 2,
        // -997, 5, storing -997 removes 2, 5 and the old -997, keeps -998 and appends the new
        // -997.
        for (int i = sizes.size() - 1; i >= 0; i--) {
            int p = ((PositionCellSize)sizes.elementAt(i)).position;
            if (p == position || position == -998 || (position == -997 && p >= 0)) {
                sizes.removeElementAt(i);
            }
        }
        sizes.addElement(new PositionCellSize(position, size));
    }

    /**
     * Recomputes the row heights (16) or column widths (32) and lays the table out again.
     */
    public void requestChange(int what) {
        // Any other code skips the recomputation but still lays out, moves the editor and
        // repaints.
        if (what == 16) {
            CellSizeHandler.calcRowHeights(this, -998, Integer.MAX_VALUE, -998, Integer.MAX_VALUE);
        }
        else if (what == 32) {
            CellSizeHandler.calcColumnWidths(this, -998, Integer.MAX_VALUE, -998, Integer.MAX_VALUE);
        }
        // Layout runs before repositionEditor so the editor follows the new cell bounds.
        doLayout();
        editTraverseHandler.repositionEditor();
        repaint();
    }

    public void setRecalcRequired(boolean recalc_required) {
        this.recalc_required = recalc_required;
    }

    public int getTextHeightOffset() { return 2; }
    public int getTextWidthOffset() { return 2; }
    public int getCellBorderWidth() { return 1; }
    public boolean isColumnLabelDisplay() { return true; }
    public boolean isRowLabelDisplay() { return true; }
    public int getEditHeightPolicy() { return 0; }   // 0: cell size
    public int getEditWidthPolicy() { return 0; }
    public int getFrozenRows() { return 0; }
    public int getFrozenColumns() { return 0; }

    public JCCellRange getSpannedRange(int row, int column) {
        if (spanHandler == null) {
            return null;
        }
        for (int i = 0; i < spanHandler.size(); i++) {
            JCCellRange r = (JCCellRange)spanHandler.elementAt(i);
            if (r.contains(row, column)) {
                return r;
            }
        }
        return null;
    }

    //=========================================================================
    //  Styles and cell components
    //=========================================================================

    /**
     * The label style for a label cell, else the style set for the cell, its row (-998 column),
     * its column (-998 row), else the default style.
     */
    public JCCellStyle getCellStyle(int row, int column) {
        // Any -1 index, the corner included, gets the label style. For cell (2,3) with styles at
        // (2,-998) and (-998,3) only, the row style is returned.
        if (row == -1 || column == -1) {
            return label_style;
        }
        JCCellStyle style = (JCCellStyle)styles.get(new JCCellPosition(row, column));
        if (style == null) style = (JCCellStyle)styles.get(new JCCellPosition(row, -998));
        if (style == null) style = (JCCellStyle)styles.get(new JCCellPosition(-998, column));
        return style != null ? style : default_style;
    }

    public void setCellStyle(int row, int column, JCCellStyle style) {
        styles.put(new JCCellPosition(row, column), style);
        repaint();
    }

    public Component getComponent(int row, int column) {
        return (Component)components.get(new JCCellPosition(row, column));
    }

    /**
     * Places a live component in a data cell; null removes the one there.
     */
    public void setComponent(int row, int column, Component component) {
        // The old component is removed from both the table and the cell area before the new one is
        // added, so one position never holds two children.
        JCCellPosition position = new JCCellPosition(row, column);
        Component old = (Component)components.remove(position);
        if (old != null) {
            cellAreaHandler.cellArea.remove(old);
        }
        if (component != null) {
            components.put(position, component);
            cellAreaHandler.cellArea.add(component);
        }
        doLayout();
        repaint();
    }

    //=========================================================================
    //  Current cell, traversal and editing
    //=========================================================================

    public int getCurrentRow() { return current_row; }
    public int getCurrentColumn() { return current_column; }

    public void setCurrentCell(int row, int column) {
        CellAreaRenderer renderer = cellAreaHandler.getCellAreaRenderer();
        // Repaints the old cell and then the new one so the current-cell look moves; no bounds
        // check, traverse event or edit happens here.
        renderer.repaintCell(current_row, current_column);
        current_row = row;
        current_column = column;
        renderer.repaintCell(row, column);
    }

    public boolean isTraversable(int row, int column) {
        // Labels and out-of-range indexes are never traversable or editable; editing also needs
        // the data view to be editable.
        return row >= 0 && row < getNumRows() && column >= 0 && column < getNumColumns()
            && getCellStyle(row, column).isTraversable();
    }

    public boolean isEditable(int row, int column) {
        return row >= 0 && row < getNumRows() && column >= 0 && column < getNumColumns()
            && dataView.isEditable() && getCellStyle(row, column).isEditable();
    }

    public boolean isTraverseCycle() { return traverse_cycle; }
    public void setTraverseCycle(boolean traverse_cycle) { this.traverse_cycle = traverse_cycle; }

    public EditTraverseHandler getEditTraverseHandler() { return editTraverseHandler; }
    public FocusModel getFocusManager() { return focusModel; }

    public boolean cancelEdit(boolean remove_editor) {
        return editTraverseHandler.cancel(remove_editor);
    }

    //=========================================================================
    //  Selection
    //=========================================================================

    public SelectionModel getSelectionModel() { return selectionModel; }

    public void setSelection(int start_row, int start_column, int end_row, int end_column) {
        selectionModel.setSelection(start_row, start_column, end_row, end_column);
    }

    public void clearSelection() { selectionModel.clear(); }
    /**
     * Same effect as clearSelection.
     */
    public void clearSelectedCells() { selectionModel.clear(); }
    public boolean isSelected(int row, int column) { return selectionModel.isSelected(row, column); }

    //=========================================================================
    //  Geometry and scrolling
    //=========================================================================

    public CellAreaHandler getCellAreaHandler() { return cellAreaHandler; }

    /**
     * -1 over the row labels, -999 outside the table or past the last column.
     */
    public int XtoColumn(int x) {
        if (x < 0 || x >= getWidth()) return -999;
        // Inside the row-label width x is left unscrolled; elsewhere the origin is subtracted.
        // With labels 40 wide and origin.x -100, x = 60 gives layout x 160.
        int lx = x < cellLayout.getWidth(-1) ? x : x - cellAreaHandler.cellOrigin.x;
        int n = getNumColumns();
        // Past the end of the last column, or with no columns, the answer is -1 when still inside
        // the label width and -999 otherwise.
        if (n == 0 || lx >= cellLayout.getColumnPosition(n - 1) + cellLayout.getWidth(n - 1)) {
            return lx < cellLayout.getWidth(-1) ? -1 : -999;
        }
        return cellLayout.getColumn(lx, 0);
    }

    /**
     * -1 over the column labels, -999 outside the table or past the last row.
     */
    public int YtoRow(int y) {
        if (y < 0 || y >= getHeight()) return -999;
        int ly = y < cellLayout.getHeight(-1) ? y : y - cellAreaHandler.cellOrigin.y;
        int n = getNumRows();
        if (n == 0 || ly >= cellLayout.getRowPosition(n - 1) + cellLayout.getHeight(n - 1)) {
            return ly < cellLayout.getHeight(-1) ? -1 : -999;
        }
        return cellLayout.getRow(0, ly);
    }

    /**
     * The cell's bounds in table coordinates: data columns and rows are shifted by the scroll.
     */
    public Rectangle getCellBounds(int row, int column) {
        // Layout bounds ignore scrolling; a label shifts only along the axis of its data, so row
        // label (0,-1) moves with origin.y but not origin.x.
        Rectangle r = cellLayout.getBounds(row, column);
        if (column >= 0) r.x += cellAreaHandler.cellOrigin.x;
        if (row >= 0) r.y += cellAreaHandler.cellOrigin.y;
        return r;
    }

    public JCCellRange getVisibleCells() { return cellAreaHandler.getVisibleCells(); }

    public boolean makeRowVisible(int row) { return makeVisible(row, -1); }
    public boolean makeColumnVisible(int column) { return makeVisible(-1, column); }

    /**
     * Scrolls just enough to show the data cell; -1 leaves that direction alone.
     */
    public boolean makeVisible(int row, int column) {
        // -1 means leave that axis alone; anything below -1 or past the last index returns false
        // with no scroll.
        if (row < -1 || row >= getNumRows() || column < -1 || column >= getNumColumns()) {
            return false;
        }
        Point origin = cellAreaHandler.cellOrigin;
        Rectangle area = cellAreaHandler.cellArea.getBounds();
        int x = origin.x, y = origin.y;
        if (column >= 0) {
            // Subtracting the label width turns the layout position into an offset inside the cell
            // area, which is what scrollTo measures against.
            x = scrollTo(origin.x, cellLayout.getColumnPosition(column) - cellLayout.getWidth(-1),
                         cellLayout.getWidth(column), area.width);
        }
        if (row >= 0) {
            y = scrollTo(origin.y, cellLayout.getRowPosition(row) - cellLayout.getHeight(-1),
                         cellLayout.getHeight(row), area.height);
        }
        // Nothing is moved or repainted unless the origin changes; the editor is moved by the
        // old-minus-new difference on axis 0 for x and axis 1 for y before the origin is updated.
        if (x != origin.x || y != origin.y) {
            editTraverseHandler.move(0, origin.x - x);
            editTraverseHandler.move(1, origin.y - y);
            origin.setLocation(x, y);
            cellAreaHandler.layoutComponents();
            repaint();
        }
        return true;
    }

    /**
     * The new origin that shows start..start+size inside an area of length extent.
     */
    private static int scrollTo(int origin, int start, int size, int extent) {
        // Origin -100 shows from 100; a cell at 300 sized 50 in an extent of 200 ends past 300, so
        // shown becomes 150 and -150 is returned. A cell at 20 gives -20. The start check runs
        // last, so a cell wider than the area shows its start; the result never exceeds 0.
        int shown = -origin;
        if (start + size > shown + extent) shown = start + size - extent;
        if (start < shown) shown = start;
        return -Math.max(0, shown);
    }

    public void doLayout() {
        if (cellAreaHandler == null) return;
        cellAreaHandler.layoutAreas();
        cellAreaHandler.layoutComponents();
        editTraverseHandler.repositionEditor();
    }

    public void paint(Graphics gc) {
        // A deferred recalculation runs before the children paint, so they see current sizes.
        runPendingRecalc();
        super.paint(gc);
    }

    /**
     * Runs a recalculation asked for while sizes could not be measured.
     */
    private void runPendingRecalc() {
        if (recalc_required && repaint_enabled) {
            // The flag is cleared first, so the rebuild runs once per request.
            recalc_required = false;
            CellSizeHandler.resetDimensions(this);
            doLayout();
        }
    }

    protected void paintComponent(Graphics gc) {
        // Only the label corner cell (-1,-1) is painted here, at its layout bounds.
        cellAreaHandler.getCellAreaRenderer().paintCell(gc, -1, -1, cellLayout.getBounds(-1, -1));
    }

    //=========================================================================
    //  Mouse rules
    //=========================================================================

    /**
     * 1 select column, 2 sort, 3 move column, 4 select row, 5 move row, 0 nothing.
     */
    public int getAction(AWTEvent event, int row, int column) {
        // On a column label, sorting beats moving and moving beats selecting; the corner and data
        // cells return 0. With allow_cell_move 2 and no label sort, a column label gives 3 and a
        // row label 4.
        if (row == -1 && column >= 0) {
            if (column_label_sort) return 2;
            return (allow_cell_move == 2 || allow_cell_move == 3) ? 3 : 1;
        }
        if (column == -1 && row >= 0) {
            return (allow_cell_move == 1 || allow_cell_move == 3) ? 5 : 4;
        }
        return 0;
    }

    public boolean isResizable(int row, int column) {
        // Labels (-1) count as resizable; any nonzero setting allows both axes here.
        return allow_cell_resize != 0 && row >= -1 && row < getNumRows()
            && column >= -1 && column < getNumColumns();
    }

    public void setAllowCellResize(int allow_cell_resize) { this.allow_cell_resize = allow_cell_resize; }
    public void setAllowCellMove(int allow_cell_move) { this.allow_cell_move = allow_cell_move; }
    public void setColumnLabelSort(boolean column_label_sort) { this.column_label_sort = column_label_sort; }
    public boolean isResizeEven() { return resize_even; }
    public void setResizeEven(boolean resize_even) { this.resize_even = resize_even; }
    public int getAutoScroll() { return auto_scroll; }
    public void setAutoScroll(int auto_scroll) { this.auto_scroll = auto_scroll; }
    public boolean isTrackCursor() { return track_cursor; }
    public void setTrackCursor(boolean track_cursor) { this.track_cursor = track_cursor; }

    public void setCursor(int type) {
        // type is one of the java.awt.Cursor predefined cursor constants.
        setCursor(Cursor.getPredefinedCursor(type));
    }

    public boolean isRepaintEnabled() { return repaint_enabled; }

    public void setRepaintEnabled(boolean repaint_enabled) {
        this.repaint_enabled = repaint_enabled;
        // Turning repainting back on runs any recalculation that was waiting.
        if (repaint_enabled) {
            runPendingRecalc();
            repaint();
        }
    }

    //=========================================================================
    //  Moves and sorting
    //=========================================================================

    public void dragRow(int from, int to) {
        // The view map and the layout are moved with the same indexes so the row keeps its size at
        // its new place.
        dataView.moveRow(from, to);
        cellLayout.moveRows(from, 1, to);
    }

    public void dragColumn(int from, int to) {
        dataView.moveColumn(from, to);
        cellLayout.moveColumns(from, 1, to);
    }

    public void sortByColumn(int data_column, int direction) {
        // The copy is needed because the sort rewrites row_map in place. data_column is a data
        // index, not a view index.
        int[] before = (int[])dataView.row_map.clone();
        dataView.sortByColumn(data_column, direction);
        sort_column = data_column;
        sort_direction = direction;
        // row i of the old order lands where its data row now stands
        int[] where = new int[before.length];
        int[] source = new int[before.length];
        int[] destination = new int[before.length];
        // where maps each data row to its new view row. Before 0,1,2 and after 2,0,1 give where
        // 1,2,0 for data rows 0,1,2, so destination is 1,2,0 and old view row 0 now sits at row 1.
        for (int i = 0; i < before.length; i++) where[dataView.row_map[i]] = i;
        for (int i = 0; i < before.length; i++) {
            source[i] = i;
            destination[i] = where[before[i]];
        }
        // The layout moves its per-row entries the same way, so sizes stay with their data rows.
        cellLayout.remapRows(source, destination);
        repaint();
    }

    //=========================================================================
    //  Listeners and events
    //=========================================================================

    private static Vector add(Vector listeners, Object l) {
        // Returns the vector so the caller can store one created here.
        if (listeners == null) listeners = new Vector();
        listeners.addElement(l);
        return listeners;
    }

    public void addEditCellListener(JCEditCellListener l) { editCellListeners = add(editCellListeners, l); }
    public void removeEditCellListener(JCEditCellListener l) { if (editCellListeners != null) editCellListeners.removeElement(l); }
    public void addTraverseCellListener(JCTraverseCellListener l) { traverseListeners = add(traverseListeners, l); }
    public void removeTraverseCellListener(JCTraverseCellListener l) { if (traverseListeners != null) traverseListeners.removeElement(l); }
    public void addResizeCellListener(JCResizeCellListener l) { resizeListeners = add(resizeListeners, l); }
    public void removeResizeCellListener(JCResizeCellListener l) { if (resizeListeners != null) resizeListeners.removeElement(l); }
    public void addResizeCellMotionListener(JCResizeCellMotionListener l) { resizeMotionListeners = add(resizeMotionListeners, l); }
    public void removeResizeCellMotionListener(JCResizeCellMotionListener l) { if (resizeMotionListeners != null) resizeMotionListeners.removeElement(l); }

    public void fireJCEditCellEvent(JCEditCellEvent event) {
        // Dispatch walks a copy, so a listener that adds or removes listeners does not change who
        // gets this event.
        for (Enumeration e = listeners(editCellListeners); e.hasMoreElements(); ) {
            ((JCEditCellListener)e.nextElement()).editCell(event);
        }
    }

    public void fireJCTraverseCellEvent(JCTraverseCellEvent event) {
        for (Enumeration e = listeners(traverseListeners); e.hasMoreElements(); ) {
            ((JCTraverseCellListener)e.nextElement()).traverseCell(event);
        }
    }

    public void fireJCResizeCellEvent(JCResizeCellEvent event) {
        for (Enumeration e = listeners(resizeListeners); e.hasMoreElements(); ) {
            ((JCResizeCellListener)e.nextElement()).resizeCell(event);
        }
    }

    public void fireJCResizeCellMotionEvent(JCResizeCellEvent event) {
        for (Enumeration e = listeners(resizeMotionListeners); e.hasMoreElements(); ) {
            ((JCResizeCellMotionListener)e.nextElement()).resizeCellMotion(event);
        }
    }

    private static Enumeration listeners(Vector listeners) {
        // With no vector yet, an empty one gives an empty enumeration.
        return (listeners == null ? new Vector() : (Vector)listeners.clone()).elements();
    }
}
