/*
 * Paints single cells for the areas and turns cell or range changes into repaint requests on the
 * right area. paintCell fills the background, then draws the content through a light renderer, a
 * component renderer stamped by the shared CellRendererPane, or plain text, then borders and the
 * focus rectangle. The drop mark reads the drag position held by the CellAreaHandler.
 */
package com.klg.jclass.table;

import com.klg.jclass.cell.JCCellRenderer;
import com.klg.jclass.cell.JCComponentCellRenderer;
import com.klg.jclass.cell.JCLightCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.Serializable;

import javax.swing.CellRendererPane;

/**
 * Paints cells and asks the areas to repaint them.
 */
public class CellAreaRenderer implements Serializable {

    /**
     * Selected cells use this fixed colour instead of their style's background.
     */
    protected static final Color SELECTED_BACKGROUND = new Color(184, 207, 229);
    protected static final Color BORDER_COLOR = Color.gray;

    protected JCTable table;
    protected CellRendererPane renderer_pane = new CellRendererPane();

    public CellAreaRenderer(JCTable table) {
        this.table = table;
        // Adding the pane to the table gives stamped renderer components a parent to paint in.
        table.add(renderer_pane);
    }

    public void repaintCell(int row, int column) {
        repaintCell(row, column, false);
    }

    /**
     * With immediate true the cell is painted at once.
     */
    public void repaintCell(int row, int column, boolean immediate) {
        CellArea area = table.getCellAreaHandler().find(row, column);
        // The corner and cells outside the table have no area, so nothing is repainted.
        if (area == null) {
            return;
        }
        Rectangle r = table.getCellBounds(row, column);
        r.translate(-area.getX(), -area.getY());
        if (immediate) {
            // paintImmediately draws before returning; repaint only queues the region.
            area.paintImmediately(r);
        }
        else {
            area.repaint(r);
        }
    }

    /**
     * Repaints the cells of the range in each area; -1 takes in the labels.
     */
    public void repaintRange(int start_row, int start_column, int end_row, int end_column) {
        CellAreaHandler handler = table.getCellAreaHandler();
        CellArea[] areas = { handler.cellArea, handler.columnLabelArea, handler.rowLabelArea };
        for (int i = 0; i < areas.length; i++) {
            int type = areas[i].getType();
            // Each area clamps the range to what it shows. With 10 rows and columns, range (-1, 2)
            // to (5, 4) gives rows 0 to 5 in the cell area, row -1 in the column labels, and
            // nothing in the row labels, where c1 = 2 exceeds c2 = -1.
            int r1 = Math.max(start_row, type == 1 ? -1 : 0);
            int r2 = Math.min(end_row, type == 1 ? -1 : table.getNumRows() - 1);
            int c1 = Math.max(start_column, type == 3 ? -1 : 0);
            int c2 = Math.min(end_column, type == 3 ? -1 : table.getNumColumns() - 1);
            if (r1 <= r2 && c1 <= c2) {
                Rectangle r = table.getCellBounds(r1, c1).union(table.getCellBounds(r2, c2));
                r.translate(-areas[i].getX(), -areas[i].getY());
                areas[i].repaint(r);
            }
        }
    }

    /**
     * Paints one cell into r: background, content, borders and the focus rectangle.
     */
    public void paintCell(Graphics gc, int row, int column, Rectangle r) {
        JCCellStyle style = table.getCellStyle(row, column);
        boolean selected = table.isSelected(row, column);
        gc.setColor(selected ? SELECTED_BACKGROUND : style.getBackground());
        gc.fillRect(r.x, r.y, r.width, r.height);

        int border = table.getCellBorderWidth();
        // A cell holding a component gets only its background and borders here; its content is
        // left to the component.
        if (table.getComponent(row, column) == null) {
            // The child graphics is clipped to the space inside the left and top border, so
            // content cannot paint over it.
            Graphics g = gc.create(r.x + border, r.y + border, r.width - border, r.height - border);
            g.translate(table.getTextWidthOffset(), table.getTextHeightOffset());
            // The text offsets are margins on both sides: width 80, border 1 and offset 2 give w =
            // 80 - 1 - 4 = 75.
            int w = r.width - border - 2 * table.getTextWidthOffset();
            int h = r.height - border - 2 * table.getTextHeightOffset();
            Object o = table.getDataView().getObject(row, column);
            JCCellRenderer rend = table.getDataView().getCellRenderer(row, column, o);
            TableCellInfoModel info = table.getCellAreaHandler().getTableCellInfo();
            // One info object is reused for every cell, so its values hold only during this call.
            info.initialize(table, o, row, column);
            if (rend instanceof JCLightCellRenderer) {
                ((JCLightCellRenderer)rend).draw(g, info, o, selected);
            }
            else if (rend instanceof JCComponentCellRenderer) {
                Component c = ((JCComponentCellRenderer)rend).getRendererComponent(info, o, selected);
                renderer_pane.paintComponent(g, c, table, 0, 0, w, h, true);
            }
            else if (o != null) {
                g.setFont(style.getFont());
                g.setColor(style.getForeground());
                FontMetrics fm = g.getFontMetrics();
                // The limit -1 keeps trailing empty lines; line i has its baseline at ascent + i *
                // line height.
                String[] lines = o.toString().split("\n", -1);
                for (int i = 0; i < lines.length; i++) {
                    g.drawString(lines[i], 0, fm.getAscent() + i * fm.getHeight());
                }
            }
            g.dispose();
        }

        gc.setColor(BORDER_COLOR);
        int sides = table.getCellAreaHandler().determineThinSides(row, column);
        // A border of width n is n one-pixel lines, each stepped inward; right and bottom lines
        // are added only for the last column and last row.
        for (int i = 0; i < border; i++) {
            gc.drawLine(r.x + i, r.y, r.x + i, r.y + r.height - 1);
            gc.drawLine(r.x, r.y + i, r.x + r.width - 1, r.y + i);
            if ((sides & 0x10) != 0) {
                gc.drawLine(r.x + r.width - 1 - i, r.y, r.x + r.width - 1 - i, r.y + r.height - 1);
            }
            if ((sides & 0x20) != 0) {
                gc.drawLine(r.x, r.y + r.height - 1 - i, r.x + r.width - 1, r.y + r.height - 1 - i);
            }
        }

        if (row == table.current_row && column == table.current_column) {
            gc.setColor(Color.black);
            gc.drawRect(r.x + border, r.y + border, r.width - border - 2, r.height - border - 2);
        }
    }

    /**
     * Draws the line that marks where a dragged row or column will land.
     */
    public void paintDropMark(Graphics gc, CellArea area) {
        CellAreaHandler handler = table.getCellAreaHandler();
        gc.setColor(Color.black);
        // drop_row -1 marks a column move and drop_column -1 a row move; the mark is a 3-pixel bar
        // centred on the landing edge, across the whole area.
        if (handler.drop_row == -1 && handler.drop_column >= 0) {
            int x = edge(handler.drop_column, table.getNumColumns(), true) - area.getX();
            gc.fillRect(x - 1, 0, 3, area.getHeight());
        }
        else if (handler.drop_column == -1 && handler.drop_row >= 0) {
            int y = edge(handler.drop_row, table.getNumRows(), false) - area.getY();
            gc.fillRect(0, y - 1, area.getWidth(), 3);
        }
    }

    /**
     * The leading edge of data column (or row) index, in table coordinates; the count gives the
     * trailing edge of the last one.
     */
    private int edge(int index, int count, boolean column) {
        if (count == 0) {
            return 0;
        }
        // An index past the end reads the last cell: with 5 columns, index 5 uses column 4 and
        // returns its x + width, the right edge.
        Rectangle b = column ? table.getCellBounds(-1, Math.min(index, count - 1))
                             : table.getCellBounds(Math.min(index, count - 1), -1);
        if (index < count) {
            return column ? b.x : b.y;
        }
        return column ? b.x + b.width : b.y + b.height;
    }
}
