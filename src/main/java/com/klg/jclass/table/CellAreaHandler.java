package com.klg.jclass.table;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.Enumeration;

/**
 * Holds the three areas of the table (cells, column labels, row labels) and the scroll origin.
 */
public class CellAreaHandler implements Serializable {

    protected JCTable table;
    protected CellArea cellArea;
    protected CellArea columnLabelArea;
    protected CellArea rowLabelArea;
    protected CellAreaRenderer renderer;
    /**
     * One shared object, refilled for each cell painted.
     */
    protected TableCellInfo cell_info = new TableCellInfo();

    /** The scroll origin: (-horizontal scroll, -vertical scroll). */
    protected Point cellOrigin = new Point(0, 0);

    /** Where a moved row or column will land; -999 when no move is shown. */
    protected int drop_row = -999;
    protected int drop_column = -999;

    public CellAreaHandler(JCTable table) {
        this.table = table;
        renderer = new CellAreaRenderer(table);
        cellArea = new CellArea(table, 0);
        columnLabelArea = new CellArea(table, 1);
        rowLabelArea = new CellArea(table, 3);
        table.add(cellArea);
        table.add(columnLabelArea);
        table.add(rowLabelArea);
    }

    public Point getCellOrigin() { return cellOrigin; }
    public CellAreaRenderer getCellAreaRenderer() { return renderer; }
    public TableCellInfoModel getTableCellInfo() { return cell_info; }

    /**
     * Places the areas from the label sizes.
     */
    protected void layoutAreas() {
        CellLayoutModel layout = table.getCellLayout();
        // Width of column -1 and height of row -1 are the row-label width and column-label height.
        int x = layout.getWidth(-1);
        int y = layout.getHeight(-1);
        // Clamped at 0 so a table smaller than its labels gives empty areas, not negative sizes.
        int w = Math.max(0, table.getWidth() - x);
        int h = Math.max(0, table.getHeight() - y);
        cellArea.setBounds(x, y, w, h);
        columnLabelArea.setBounds(x, 0, w, y);
        rowLabelArea.setBounds(0, y, x, h);
    }

    /**
     * Keeps each cell component on its cell's bounds, inside the cell's borders.
     */
    protected void layoutComponents() {
        int border = table.getCellBorderWidth();
        for (Enumeration e = table.components.keys(); e.hasMoreElements(); ) {
            JCCellPosition p = (JCCellPosition)e.nextElement();
            // Offset past the left and top borders that every cell draws; e.g. border 1 on a
            // 100x20 cell gives 99x19 at (1, 1) within the cell.
            Rectangle r = table.getCellBounds(p.row, p.column);
            ((Component)table.components.get(p)).setBounds(r.x - cellArea.getX() + border,
                                                           r.y - cellArea.getY() + border,
                                                           r.width - border, r.height - border);
        }
    }

    /**
     * The area showing the cell; null for the corner and outside the table.
     */
    public CellArea find(int row, int column) {
        // Row and column -1 are the labels; below -1 or past the last index is outside.
        if (row < -1 || row >= table.getNumRows() || column < -1 || column >= table.getNumColumns()) {
            return null;
        }
        // (-1, -1) is the corner, which no area paints.
        if (row == -1) return column == -1 ? null : columnLabelArea;
        if (column == -1) return rowLabelArea;
        return cellArea;
    }

    /** The cell's bounds in layout coordinates. */
    public Rectangle getBounds(int row, int column) {
        return table.getCellLayout().getBounds(row, column);
    }

    /**
     * The data rows and columns that show in the cell area.
     */
    public JCCellRange getVisibleCells() {
        CellLayoutModel layout = table.getCellLayout();
        // cellOrigin holds negated scroll, so subtracting adds it; e.g. label width 50 scrolled by
        // 120 gives x 170.
        int x = layout.getWidth(-1) - cellOrigin.x;
        int y = layout.getHeight(-1) - cellOrigin.y;
        int last_row = table.getNumRows() - 1;
        int last_column = table.getNumColumns() - 1;
        // The far edge is the area's last pixel, and max with 0 keeps an empty area from probing
        // before its start; min with the last index keeps the range inside the table when the area
        // is larger than the cells.
        return new JCCellRange(Math.min(last_row, layout.getRow(0, y)),
                               Math.min(last_column, layout.getColumn(x, 0)),
                               Math.min(last_row, layout.getRow(0, y + Math.max(0, cellArea.getHeight() - 1))),
                               Math.min(last_column, layout.getColumn(x + Math.max(0, cellArea.getWidth() - 1), 0)));
    }

    /**
     * Cells draw borders on their left and top; the last column (0x10) and the last row (0x20)
     * also on their right and bottom.
     */
    public int determineThinSides(int row, int column) {
        int sides = 0;
        // CellAreaRenderer.paintCell tests these two bits; no other bit is ever set here.
        if (column == table.getNumColumns() - 1) sides |= 0x10;
        if (row == table.getNumRows() - 1) sides |= 0x20;
        return sides;
    }

    /**
     * Marks where a dragged row or column will land.
     */
    public void performDrag(int from_row, int from_column, int to_row, int to_column) {
        // paintDropMark reads these: row -1 with a column >= 0 marks a column move, column -1 with
        // a row >= 0 marks a row move.
        drop_row = to_row;
        drop_column = to_column;
        table.repaint();
    }

    public void cancelDrag() {
        // Clears the mark the same way as endDrag.
        endDrag();
    }

    public void endDrag() {
        // -999 passes neither test in paintDropMark, so no mark is drawn.
        drop_row = -999;
        drop_column = -999;
        table.repaint();
    }
}
