/*
 * Paints one area of the table by walking the visible cells and asking the shared CellAreaRenderer
 * to draw each one that meets the clip, then drawing the drop mark. Cell bounds come from the
 * table in table coordinates and are shifted by the area's own position before painting.
 */
package com.klg.jclass.table;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * One area of the table: 0 data cells, 1 column labels, 3 row labels. It paints its cells
 * through the CellAreaRenderer; mouse events go on to the table.
 */
public class CellArea extends JComponent {

    protected JCTable table;
    protected int type;

    public CellArea(JCTable table, int type) {
        this.table = table;
        this.type = type;
        setLayout(null);
        setOpaque(true);
    }

    public int getType() { return type; }
    /**
     * Types 0 and 1 report horizontal scrolling, types 0 and 3 vertical scrolling.
     */
    public boolean isHorizontalScrollable() { return type == 0 || type == 1; }
    public boolean isVerticalScrollable() { return type == 0 || type == 3; }

    protected void paintComponent(Graphics gc) {
        gc.setColor(getBackground());
        gc.fillRect(0, 0, getWidth(), getHeight());
        JCCellRange visible = table.getVisibleCells();
        // Column labels paint only row -1 across the visible columns, and row labels only column
        // -1 down the visible rows.
        int start_row = type == 1 ? -1 : visible.start_row;
        int end_row = type == 1 ? -1 : visible.end_row;
        int start_column = type == 3 ? -1 : visible.start_column;
        int end_column = type == 3 ? -1 : visible.end_column;
        CellAreaRenderer renderer = table.getCellAreaHandler().getCellAreaRenderer();
        for (int row = start_row; row <= end_row; row++) {
            for (int column = start_column; column <= end_column; column++) {
                Rectangle r = table.getCellBounds(row, column);
                r.translate(-getX(), -getY());
                // Cells outside the region being repainted are skipped.
                if (gc.hitClip(r.x, r.y, r.width, r.height)) {
                    renderer.paintCell(gc, row, column, r);
                }
            }
        }
        // Drawn after the cells so the mark lies on top of them.
        renderer.paintDropMark(gc, this);
    }
}
