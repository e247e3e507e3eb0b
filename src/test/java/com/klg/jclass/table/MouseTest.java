/*
 * Sends mouse events to the table and checks the current cell, selection, editing, sizes, resize
 * events, moved labels, sort order, auto-scroll and cursors. down moves the pointer before
 * pressing at the same point, and gesture is one press, one drag and one release. Reads go through
 * get, and the checks assume cells "r<row>c<column>" with labels "C<n>" and "R<n>". They also
 * assume data columns 114 pixels wide and rows 19 high.
 */
package com.klg.jclass.table;

import static java.awt.Cursor.*;
import static java.awt.event.InputEvent.*;
import static java.awt.event.MouseEvent.*;
import static org.junit.Assert.*;

import java.awt.Rectangle;

import org.junit.Test;

public class MouseTest extends TableTestBase {

    private void down(int x, int y) throws Exception {
        mouse(MOUSE_MOVED, x, y, 0);
        mouse(MOUSE_PRESSED, x, y, BUTTON1_MASK);
    }

    private void drag(int x, int y) throws Exception {
        mouse(MOUSE_DRAGGED, x, y, BUTTON1_MASK);
    }

    private void up(int x, int y) throws Exception {
        mouse(MOUSE_RELEASED, x, y, BUTTON1_MASK);
    }

    private void gesture(int x0, int y0, int x1, int y1) throws Exception {
        down(x0, y0);
        drag(x1, y1);
        up(x1, y1);
    }

    private boolean sel(int r, int c) throws Exception {
        return get(() -> table.isSelected(r, c));
    }

    private int width(int c) throws Exception {
        return get(() -> table.getCellLayout().getWidth(c));
    }

    private int height(int r) throws Exception {
        return get(() -> table.getCellLayout().getHeight(r));
    }

    private Object item(int r, int c) throws Exception {
        return get(() -> table.getDataView().getTableDataItem(r, c));
    }

    private boolean editing() throws Exception {
        // An edit is open exactly when the handler holds a cell editor.
        return get(() -> table.getEditTraverseHandler().getCellEditor() != null);
    }

    /**
     * Moves the pointer first, so the cursor read is the one set for that point.
     */
    private int cursor(int x, int y) throws Exception {
        mouse(MOUSE_MOVED, x, y, 0);
        return get(() -> table.getCursor().getType());
    }

    private static int midX(Rectangle r) { return r.x + r.width / 2; }
    private static int midY(Rectangle r) { return r.y + r.height / 2; }

    /** A click makes current, selects and edits; Shift extends, Control adds, a drag extends. */
    @Test
    public void clickAndSelectionGestures() throws Exception {
        // A plain click makes the cell current, selects it and opens its editor.
        click(2, 1, 0);
        assertArrayEquals(new int[] {2, 1}, current());
        assertTrue(sel(2, 1) && editing());
        // Shift extends from 2,1 to the rectangle of rows 2-4 and columns 1-2.
        click(4, 2, SHIFT_MASK);
        assertTrue(sel(2, 1) && sel(3, 2) && sel(4, 2));
        assertFalse(sel(5, 2) || sel(4, 0) || sel(4, 3));
        // Control adds 8,0 and keeps the earlier block, and it closes the editor.
        click(8, 0, CTRL_MASK);
        assertTrue(sel(8, 0) && sel(3, 2));
        assertFalse(editing());
        Rectangle a = bounds(1, 0), b = bounds(3, 2);
        // A drag replaces the selection with the block from 1,0 to 3,2 and leaves the pressed cell
        // current.
        gesture(midX(a), midY(a), midX(b), midY(b));
        assertArrayEquals(new int[] {1, 0}, current());
        assertTrue(sel(1, 0) && sel(2, 1) && sel(3, 2));
        assertFalse(sel(8, 0) || sel(4, 2) || editing());
        edt(() -> {
            JCCellStyle s = new JCCellStyle();
            s.setEditable(false);
            table.setCellStyle(6, 2, s);
        });
        // A style that is not editable still lets the click make the cell current.
        click(6, 2, 0);
        assertArrayEquals(new int[] {6, 2}, current());
        assertFalse(editing());
    }

    /** Column and row label clicks select whole columns and rows; Shift extends over labels. */
    @Test
    public void labelSelection() throws Exception {
        // A column label selects all 20 rows of that column.
        click(-1, 2, 0);
        assertTrue(sel(0, 2) && sel(19, 2));
        assertFalse(sel(0, 1));
        assertArrayEquals(new int[] {0, 0}, current());
        // Shift over label 0 extends the selection to columns 0-2 in every row.
        click(-1, 0, SHIFT_MASK);
        assertTrue(sel(19, 0) && sel(7, 1) && sel(7, 2));
        assertFalse(sel(7, 3));
        // A row label selects all six cells of row 5 and replaces the column selection.
        click(5, -1, 0);
        assertTrue(sel(5, 0) && sel(5, 5));
        assertFalse(sel(4, 2) || sel(6, 0));
    }

    /** Dragging borders resizes live and fixes the size; listeners cancel or change it. */
    @Test
    public void resizeWithListeners() throws Exception {
        StringBuilder ev = new StringBuilder();
        int[] mode = {0};
        edt(() -> {
            // Logs each event type and cancels the type equal to mode. Mode 5 instead rewrites the
            // new size at type 2.
            table.addResizeCellListener(e -> {
                ev.append(e.getType());
                if (e.getType() == mode[0]) e.setCancelled(true);
                if (e.getType() == 2 && mode[0] == 5) {
                    e.setNewColumnWidth(60);
                    e.setNewRowHeight(30);
                }
            });
            table.addResizeCellMotionListener(e -> ev.append(e.getType()));
        });
        Rectangle c = bounds(-1, 0);
        // Two pixels inside column 0's right border on the label row, where a press grabs the
        // border.
        int x = c.x + c.width - 2;
        down(x, 9);
        drag(x + 40, 9);
        // The width grows live while dragging: 114 + 40 = 154.
        assertEquals(154, width(0));
        up(x + 40, 9);
        assertEquals(154, width(0));
        assertEquals(154, (int) get(() -> table.getColumnCellSize(0).getPixelValue()));
        // Both listeners write to ev, so the string shows the order of resize and motion events.
        assertEquals("1324", ev.toString());
        // A point two pixels inside column 1's right border, given its width of 114.
        x = bounds(-1, 1).x + 112;
        // Each case pairs a mode with the width expected after the gesture. Cancelling type 1
        // stops everything and logs only "14". Cancelling type 2 keeps 114. Mode 5 sets 60.
        int[][] cases = {{1, 114}, {2, 114}, {5, 60}};
        String[] seen = {"14", "1324", "1324"};
        for (int i = 0; i < cases.length; i++) {
            mode[0] = cases[i][0];
            ev.setLength(0);
            gesture(x, 9, x + 40, 9);
            assertEquals(cases[i][1], width(1));
            assertEquals(seen[i], ev.toString());
        }
        mode[0] = 0;
        x = bounds(-1, 2).x + 112;
        // Dragging 200 pixels left would go below zero, and the width stops at 5.
        gesture(x, 9, x - 200, 9);
        assertEquals(5, width(2));
        Rectangle r = bounds(0, 1);
        // y + 17 grabs row 0's bottom border, and a 20-pixel drag makes 19 + 20 = 39.
        gesture(r.x + 50, r.y + 17, r.x + 50, r.y + 37);
        assertEquals(39, height(0));
        mode[0] = 5;
        r = bounds(1, 0);
        // Mode 5 sets row 1 to 30 whatever the drag, and row 0 keeps its 39.
        gesture(r.x + 50, r.y + 17, r.x + 50, r.y + 37);
        assertEquals(30, height(1));
        assertEquals(39, height(0));
    }

    /** With resize-even a border drag sizes every column or row. */
    @Test
    public void resizeEven() throws Exception {
        edt(() -> table.setResizeEven(true));
        int x = bounds(-1, 1).x + 112;
        gesture(x, 9, x + 20, 9);
        // A 20-pixel drag on column 1 sets every column to 114 + 20, and the 10-pixel row drag
        // sets every row to 19 + 10.
        assertEquals(134, width(0));
        assertEquals(134, width(5));
        Rectangle r = bounds(2, -1);
        gesture(50, r.y + 17, 50, r.y + 27);
        assertEquals(29, height(0));
        assertEquals(29, height(19));
    }

    /** Dragging labels moves columns and rows; a drop on the cells cancels. */
    @Test
    public void moveColumnAndRow() throws Exception {
        // Lets both columns and rows be dragged, as the test goes on to do.
        edt(() -> table.setAllowCellMove(3));
        Rectangle a = bounds(-1, 0), b = bounds(-1, 2);
        down(midX(a), 9);
        drag(midX(b), 9);
        assertEquals(3, (int) get(() -> table.getCellAreaHandler().drop_column));
        assertEquals(HAND_CURSOR, (int) get(() -> table.getCursor().getType()));
        up(midX(b), 9);
        // Column 0 ends at index 2 with its data, and column 1 shifts to index 0.
        assertEquals("C0", item(-1, 2));
        assertEquals("r0c0", item(0, 2));
        assertEquals("r0c1", item(0, 0));
        a = bounds(5, -1);
        gesture(50, midY(a), 50, midY(bounds(1, -1)));
        // Row 5 dropped at row 1 pushes rows 1-4 down one place.
        assertEquals("R5", item(1, -1));
        assertEquals("R1", item(2, -1));
        assertEquals("R4", item(5, -1));
        b = bounds(3, 1);
        // A label dropped onto the cells moves nothing.
        gesture(midX(bounds(-1, 0)), 9, midX(b), midY(b));
        assertEquals("C1", item(-1, 0));
        assertEquals("C0", item(-1, 2));
    }

    /** Label clicks sort ascending, then descending, by the data column under the label. */
    @Test
    public void sortByLabelClicks() throws Exception {
        // Because 7 and 20 share no factor, the values are 0..19 once each. Row 11 gives 80 % 20 =
        // 0, so its "r11c0" leads after an ascending sort.
        for (int r = 0; r < 20; r++) model.data[r][1] = (7 * r + 3) % 20;
        edt(() -> table.setColumnLabelSort(true));
        click(-1, 1, 0);
        assertEquals(0, item(0, 1));
        assertEquals(2, item(2, 1));
        assertEquals(19, item(19, 1));
        assertEquals("r11c0", item(0, 0));
        // Each further click on the same label reverses the order.
        click(-1, 1, 0);
        assertEquals(19, item(0, 1));
        assertEquals(0, item(19, 1));
        click(-1, 1, 0);
        assertEquals(0, item(0, 1));
        // After the move, the sorted column sits under label 0, and the click there puts 19 first.
        edt(() -> table.dragColumn(1, 0));
        click(-1, 0, 0);
        assertEquals(19, item(0, 0));
    }

    /** A drag below the cells scrolls a row per tick, extending the selection to each. */
    @Test
    public void autoScroll() throws Exception {
        Rectangle a = bounds(2, 1);
        int below = get(() -> table.getHeight()) + 5;
        down(midX(a), midY(a));
        drag(midX(a), below);
        // Auto-scroll runs on its own timer, so this waits up to about 3 s for row 16 to be
        // selected.
        for (int i = 0; i < 300 && !sel(16, 1); i++) Thread.sleep(10);
        up(midX(a), below);
        int end = get(() -> table.getVisibleCells().end_row);
        assertTrue(end >= 16 && get(() -> table.getVisibleCells().start_row) > 0);
        assertTrue(sel(2, 1) && sel(end, 1));
        // The selection stays in column 1 and runs from the pressed row 2 to the last visible row.
        assertFalse(sel(end + 1, 1) || sel(1, 1) || sel(end, 2));
    }

    /** Resize cursors over borders (also scrolled), text over cells, crosshair over labels. */
    @Test
    public void cursors() throws Exception {
        Rectangle c = bounds(2, 0);
        int right = c.x + c.width - 2, bottom = c.y + c.height - 2;
        assertEquals(E_RESIZE_CURSOR, cursor(right, c.y + 9));
        // The grab zone reaches a few pixels beyond the border, into the next column.
        assertEquals(E_RESIZE_CURSOR, cursor(right + 4, c.y + 9));
        assertEquals(S_RESIZE_CURSOR, cursor(c.x + 50, bottom));
        assertEquals(SE_RESIZE_CURSOR, cursor(right, bottom));
        assertEquals(TEXT_CURSOR, cursor(c.x + 50, c.y + 9));
        // y = 9 lies in the column label row.
        assertEquals(CROSSHAIR_CURSOR, cursor(c.x + 50, 9));
        assertEquals(S_RESIZE_CURSOR, cursor(50, bottom));
        edt(() -> table.setAllowCellResize(1));
        // With this resize setting, a column border no longer shows the resize cursor.
        assertEquals(TEXT_CURSOR, cursor(right, c.y + 9));
        mouse(MOUSE_EXITED, 0, 0, 0);
        assertEquals(DEFAULT_CURSOR, (int) get(() -> table.getCursor().getType()));
        edt(() -> {
            table.setAllowCellResize(3);
            // Scrolls to the last cell so that border hits are checked against scrolled positions.
            table.makeVisible(19, 5);
        });
        c = bounds(19, 5);
        right = c.x + c.width - 2;
        bottom = c.y + c.height - 2;
        assertEquals(E_RESIZE_CURSOR, cursor(right, c.y + 9));
        assertEquals(E_RESIZE_CURSOR, cursor(right, 9));
        assertEquals(S_RESIZE_CURSOR, cursor(50, bottom));
        assertEquals(TEXT_CURSOR, cursor(right - 20, c.y + 9));
    }
}
