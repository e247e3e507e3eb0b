/*
 * Tests JCTable geometry and painting on the base 20-by-6 model in its 500-by-300 frame. It covers
 * default sizes derived from the font, fixed and content-sized rows and columns, pixel-to-cell
 * lookup, scrolling a cell into view, moves combined with sorting, and painted colours. Small
 * helpers read sizes, cell bounds, the cell area and hit-tested cells on the event thread. Row and
 * column -1 stand for the label row and label column throughout.
 */
package com.klg.jclass.table;

import static org.junit.Assert.*;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class TableTest extends TableTestBase {

    private FontMetrics fm() throws Exception {
        return get(() -> table.getFontMetrics(table.getCellStyle(0, 0).getFont()));
    }

    private int h(int row) throws Exception { return get(() -> table.getCellLayout().getHeight(row)); }
    private int w(int column) throws Exception { return get(() -> table.getCellLayout().getWidth(column)); }

    private Rectangle area() throws Exception {
        return get(() -> table.cellAreaHandler.cellArea.getBounds());
    }

    /**
     * Takes x,y pairs and returns column,row pairs, the reverse of the row,column order that
     * bounds() takes.
     */
    private int[] cells(int... xy) throws Exception {
        return get(() -> {
            int[] r = new int[xy.length];
            for (int i = 0; i < xy.length; i += 2) {
                r[i] = table.XtoColumn(xy[i]);
                r[i + 1] = table.YtoRow(xy[i + 1]);
            }
            return r;
        });
    }

    /**
     * Flattens a range as start row, start column, end row, end column.
     */
    private static int[] range(JCCellRange v) {
        return new int[] { v.start_row, v.start_column, v.end_row, v.end_column };
    }

    /** Char sizes follow the font; a pixel height for one row, then for all rows. */
    @Test public void charAndPixelSizes() throws Exception {
        FontMetrics fm = fm();
        // Row height is the font height plus the text offset above and below. Column width is ten
        // 'W' widths plus the offset on each side. The labels at -1 take these same defaults.
        int rh = fm.getHeight() + 2 * table.getTextHeightOffset();
        int cw = 10 * fm.charWidth('W') + 2 * table.getTextWidthOffset();
        assertArrayEquals(new int[] { rh, rh, rh, cw, cw, cw },
                          new int[] { h(-1), h(0), h(19), w(-1), w(0), w(5) });
        edt(() -> table.setPixelHeight(3, 40));
        assertArrayEquals(new int[] { rh, 40, rh }, new int[] { h(2), h(3), h(4) });
        // Row 4 starts after the label row and rows 0 to 2 at rh, plus row 3 at 40, giving 4*rh +
        // 40.
        assertEquals(4 * rh + 40, bounds(4, 0).y);
        // Row -998 sets one height for every row, labels included. It replaces the earlier 40 for
        // row 3, so only one height value remains stored.
        edt(() -> table.setPixelHeight(-998, 25));
        assertArrayEquals(new int[] { 25, 25, 25, 25 }, new int[] { h(-1), h(0), h(3), h(19) });
        assertEquals(1, table.getRowHeightValues().size());
        // Row 3 now starts after the label row and rows 0 to 2, which is 4*25.
        assertEquals(4 * 25, bounds(3, 0).y);
    }

    /** Variable columns take their widest text, by line; a variable row its line count. */
    @Test public void variableSizes() throws Exception {
        String longest = "a much longer value than the others";
        model.data[7][2] = longest;
        model.data[5][1] = "a\nlongest line\nb";
        int cw = w(3), rh = h(4);
        edt(() -> {
            table.setPixelWidth(2, 33001);
            table.setPixelWidth(1, 33001);
            table.setPixelHeight(5, 33001);
        });
        FontMetrics fm = fm();
        // Column 2 fits its longest value and column 1 its longest line, not the whole three-line
        // text. Row 5 fits three lines. Each gets 4 pixels of padding.
        assertEquals(fm.stringWidth(longest) + 4, w(2));
        assertEquals(fm.stringWidth("longest line") + 4, w(1));
        assertEquals(3 * fm.getHeight() + 4, h(5));
        // Neighbouring rows and columns keep the default sizes read before the change.
        assertArrayEquals(new int[] { cw, cw, rh, rh }, new int[] { w(0), w(3), h(4), h(6) });
    }

    /** Positions to cells over labels, cells and outside; the cells shown unscrolled. */
    @Test public void positionsAndVisibleCells() throws Exception {
        Rectangle c = bounds(2, 3), a = area();
        int x = c.x + 1, y = c.y + 1, width = table.getWidth(), height = table.getHeight();
        // Point (5,5) is in the label corner, giving -1 for both. One pixel into cell (2,3) gives
        // column 3, row 2, and two pixels back from there lands in column 2, row 1. Points before
        // or past the table give -999.
        assertArrayEquals(new int[] { -1, -1, 3, 2, 2, 1, -999, -999, -999, -999 },
                          cells(5, 5, x, y, x - 2, y - 2, -1, -1, width, height));
        // The cell under the cell area's bottom-right pixel ends the visible range. Unscrolled,
        // the range starts at 0,0, and not all 19 rows and 5 columns fit.
        int[] end = cells(a.x + a.width - 1, a.y + a.height - 1);
        assertArrayEquals(new int[] { 0, 0, end[1], end[0] }, range(get(() -> table.getVisibleCells())));
        assertTrue(end[0] < 5 && end[1] < 19);
        edt(() -> table.setPixelWidth(-998, 40));
        // With every column 40 wide, labels included, the label column covers x 0 to 39 and column
        // 0 starts at 40. Column 5 ends at 279, and x 280 is past the last column. All six columns
        // now fit, so the visible range ends at column 5.
        assertArrayEquals(new int[] { -1, -1, 0, 2, 5, 2, -999, 2 }, cells(39, 5, 40, y, 279, y, 280, y));
        assertEquals(5, get(() -> table.getVisibleCells()).end_column);
    }

    /** makeVisible scrolls just enough both ways; table coordinates shift by cellOrigin. */
    @Test public void makeVisibleScrolls() throws Exception {
        Rectangle a = area(), l = get(() -> table.getCellLayout().getBounds(19, 5));
        // Row 20 is past the last row, so makeVisible returns false and does not scroll.
        assertFalse(get(() -> table.makeVisible(20, 0)));
        assertTrue(get(() -> table.makeVisible(19, 5)));
        Point o = get(() -> new Point(table.cellAreaHandler.cellOrigin));
        // A negative origin on both axes means the cells have been scrolled right and down.
        assertTrue(o.x < 0 && o.y < 0);
        Rectangle c = bounds(19, 5);
        // Table bounds are the layout bounds shifted by cellOrigin.
        assertEquals(new Rectangle(l.x + o.x, l.y + o.y, l.width, l.height), c);
        // The scroll is just enough that the cell's bottom-right corner meets the cell area's.
        assertEquals(new Point(a.x + a.width, a.y + a.height), new Point(c.x + c.width, c.y + c.height));
        // Label cells stay at the table edge on one axis and follow the scroll on the other.
        assertEquals(new Point(c.x, 0), bounds(-1, 5).getLocation());
        assertEquals(new Point(0, c.y), bounds(19, -1).getLocation());
        int[] start = cells(a.x, a.y);
        assertArrayEquals(new int[] { -1, -1, 5, 19 }, cells(5, 5, c.x + 1, c.y + 1));
        // The visible range now starts at the cell under the area's top-left corner, which is no
        // longer 0,0, and ends at 19,5.
        assertArrayEquals(new int[] { start[1], start[0], 19, 5 }, range(get(() -> table.getVisibleCells())));
        assertTrue(start[0] > 0 && start[1] > 0);
    }

    /** Moving rows and columns and sorting by a data column change what cells show. */
    @Test public void movesAndSort() throws Exception {
        TableDataView view = table.getDataView();
        // Model column 3 holds 19 - r, except row 4, which is null instead of 15.
        for (int r = 0; r < 20; r++) model.data[r][3] = r == 4 ? null : Integer.valueOf(19 - r);
        // Model row 2 lands at view row 5 and model column 0 at view column 3, so view column 2
        // shows model column 3.
        edt(() -> { table.dragRow(2, 6); table.dragColumn(0, 4); });
        assertArrayEquals(new Object[] { "r2c0", "r3c1", 19 },
                          new Object[] { view.getTableDataItem(5, 3), view.getTableDataItem(2, 0),
                                         view.getTableDataItem(0, 2) });
        int rh = h(0);
        edt(() -> table.sortByColumn(3, 0));
        // sortByColumn(3, ...) sorts on model column 3, the numbers now in view column 2.
        // Ascending puts null (row 4) first, then 0 (row 19) upward, so view row 10 holds 9 and
        // view row 11 holds 10. The skipped 15 does not shift them. View column 3 follows the rows
        // and shows model column 0 of row 19.
        assertArrayEquals(new Object[] { null, 0, 9, 10, "r19c0" },
                          new Object[] { view.getTableDataItem(0, 2), view.getTableDataItem(1, 2),
                                         view.getTableDataItem(10, 2), view.getTableDataItem(11, 2),
                                         view.getTableDataItem(1, 3) });
        // Row sizes stay at the default after the sort.
        assertEquals(rh, h(19));
        edt(() -> table.sortByColumn(3, 1));
        // Descending gives 19, 18, 17, 16, then 14 down to 0 at view row 18, and null last at row
        // 19.
        assertArrayEquals(new Object[] { 19, 0, null },
                          new Object[] { view.getTableDataItem(0, 2), view.getTableDataItem(18, 2),
                                         view.getTableDataItem(19, 2) });
    }

    /** Painting: selection colour, style backgrounds and the current cell's frame. */
    @Test public void paints() throws Exception {
        edt(() -> table.setSelection(1, 1, 1, 1));
        // Painting into an image on the event thread lets the test read exact pixels.
        BufferedImage img = get(() -> {
            BufferedImage i = new BufferedImage(table.getWidth(), table.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics g = i.getGraphics();
            table.paint(g);
            g.dispose();
            return i;
        });
        Rectangle s = bounds(1, 1), p = bounds(2, 2), lb = bounds(-1, 2), cur = bounds(0, 0);
        int white = table.getCellStyle(2, 2).getBackground().getRGB();
        // Samples sit 4 pixels left of a cell's right edge. Selected cell (1,1) shows the
        // selection colour, while cell (2,2) keeps its style background.
        assertEquals(CellAreaRenderer.SELECTED_BACKGROUND.getRGB(), img.getRGB(s.x + s.width - 4, s.y + s.height / 2));
        assertEquals(white, img.getRGB(p.x + p.width - 4, p.y + p.height / 2));
        assertEquals(table.getCellStyle(-1, 2).getBackground().getRGB(), img.getRGB(lb.x + lb.width - 4, lb.y + 3));
        // One pixel inside an unselected cell's left edge is still background, not a frame.
        assertEquals(white, img.getRGB(p.x + 1, p.y + p.height / 2));
        // The current cell (0,0), reached in setup, has an opaque black frame just inside its left
        // edge.
        assertEquals(0xff000000, img.getRGB(cur.x + 1, cur.y + cur.height / 2));
    }
}
