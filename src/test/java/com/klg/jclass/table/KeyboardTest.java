/*
 * Presses keys on the table and checks the current cell, selection, clipboard, editor and focus
 * that result. move presses a key on the focus() owner and asserts the new current cell, go sets
 * the current cell directly, and ed returns the open text editor, or null when the table holds the
 * focus. The assertions rely on a 20-row, 6-column model whose cells read "r<row>c<column>". That
 * model keeps writes in its data array and refuses them when refuse is set.
 */
package com.klg.jclass.table;

import static java.awt.event.KeyEvent.*;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class KeyboardTest extends TableTestBase {

    /**
     * The Shift and Control modifier masks passed with key presses.
     */
    static final int S = SHIFT_MASK, C = CTRL_MASK;

    void move(int code, int mods, int row, int column) throws Exception {
        key(focus(), code, mods, CHAR_UNDEFINED);
        assertArrayEquals(new int[] { row, column }, current());
    }

    void go(final int row, final int column) throws Exception {
        edt(() -> table.setCurrentCell(row, column));
    }

    /**
     * The number of rows Page Down and Page Up are expected to move.
     */
    int vis() throws Exception {
        return get(() -> table.getVisibleCells().end_row - table.getVisibleCells().start_row);
    }

    JTextField ed() throws Exception {
        Component c = focus();
        // Any focus owner other than the table is taken to be the editor's text field.
        return c == table ? null : (JTextField)c;
    }

    void type(String s) throws Exception {
        // Each character is sent with its upper-case letter as key code and itself as key char.
        for (char ch : s.toCharArray()) key(focus(), Character.toUpperCase(ch), 0, ch);
    }

    boolean sel(final int row, final int column) throws Exception {
        return get(() -> table.isSelected(row, column));
    }

    JCCellStyle style(boolean traversable, boolean editable) {
        JCCellStyle s = new JCCellStyle();
        s.setTraversable(traversable);
        s.setEditable(editable);
        return s;
    }

    /**
     * Focus changes arrive later than the event that causes them, so this polls up to 300 times,
     * 10 ms apart. It returns the last owner seen so a failed assertSame shows it.
     */
    Component owner(Component want) throws Exception {
        Component c = null;
        for (int i = 0; i < 300 && (c = get(() -> KeyboardFocusManager
                .getCurrentKeyboardFocusManager().getFocusOwner())) != want; i++) Thread.sleep(10);
        return c;
    }

    // arrows, Tab, page and Control keys, wrapping, and stopping without cycling
    @Test public void movesByEachKey() throws Exception {
        move(VK_RIGHT, 0, 0, 1); move(VK_DOWN, 0, 1, 1); move(VK_LEFT, 0, 1, 0); move(VK_UP, 0, 0, 0);
        move(VK_TAB, 0, 0, 1); move(VK_TAB, S, 0, 0);
        // The model has 20 rows and 6 columns, so the last cell is 19,5.
        move(VK_END, C, 19, 5); move(VK_HOME, C, 0, 0);
        move(VK_PAGE_DOWN, 0, vis(), 0);
        // With cycling on, Down from the last row wraps to row 0 of the next column.
        move(VK_PAGE_DOWN, C, 19, 0); move(VK_DOWN, 0, 0, 1); move(VK_LEFT, 0, 0, 0);
        move(VK_PAGE_DOWN, C, 19, 0); move(VK_PAGE_UP, 0, 19 - vis(), 0); move(VK_PAGE_UP, C, 0, 0);
        // At either end the moves wrap the whole table: Shift-Tab or Up from 0,0 reach 19,5, and
        // Tab or Right from 19,5 reach 0,0.
        move(VK_TAB, S, 19, 5); move(VK_TAB, 0, 0, 0); move(VK_UP, 0, 19, 5); move(VK_RIGHT, 0, 0, 0);
        go(0, 5); move(VK_RIGHT, 0, 1, 0);
        edt(() -> table.setTraverseCycle(false));
        // With cycling off, a move past an edge leaves the current cell where it is.
        go(0, 0); move(VK_UP, 0, 0, 0); move(VK_LEFT, 0, 0, 0); move(VK_TAB, S, 0, 0);
        go(0, 5); move(VK_RIGHT, 0, 0, 5);
        move(VK_END, C, 19, 5); move(VK_DOWN, 0, 19, 5); move(VK_TAB, 0, 19, 5);
        move(VK_LEFT, 0, 19, 4);
    }

    // cells whose style is not traversable are skipped by every kind of move
    @Test public void skipsCellsNotTraversable() throws Exception {
        final JCCellStyle no = style(false, true);
        edt(() -> { table.setCellStyle(0, 1, no); table.setCellStyle(1, 0, no);
                    table.setCellStyle(19, 5, no); table.setCellStyle(19, 0, no); });
        // Right and Tab skip the blocked 0,1 and land on 0,2; Left skips it back to 0,0.
        move(VK_RIGHT, 0, 0, 2); move(VK_LEFT, 0, 0, 0); move(VK_TAB, 0, 0, 2);
        go(0, 0); move(VK_DOWN, 0, 2, 0); move(VK_UP, 0, 0, 0);
        // Ctrl-End stops at 19,4 because 19,5 is blocked, and Page Down from 18,0 cannot land on
        // the blocked 19,0.
        move(VK_END, C, 19, 4); go(18, 0); move(VK_PAGE_DOWN, 0, 0, 0);
        edt(() -> table.setCellStyle(0, 0, no));
        // With 0,0 and 0,1 both blocked, Ctrl-Home lands on 0,2.
        move(VK_HOME, C, 0, 2);
        // Ctrl-Page Up from 3,0 stops at 2,0 because rows 0 and 1 of column 0 are blocked, and
        // Ctrl-Page Down stops short of 19,0.
        go(3, 0); move(VK_PAGE_UP, C, 2, 0); move(VK_PAGE_DOWN, C, 18, 0);
    }

    // Shift-arrows extend one selection from its start until Shift is released; Escape, plain moves, Tab clear
    @Test public void shiftSelectsEscapeClears() throws Exception {
        move(VK_DOWN, S, 1, 0); move(VK_RIGHT, S, 1, 1);
        assertTrue(sel(0, 0) && sel(0, 1) && sel(1, 0) && sel(1, 1));
        assertFalse(sel(2, 0) || sel(0, 2));
        // Releasing Shift ends the extension, so the next Shift-Down starts a new block at 1,1.
        edt(() -> table.dispatchEvent(new java.awt.event.KeyEvent(table, KEY_RELEASED,
                System.currentTimeMillis(), 0, VK_SHIFT, CHAR_UNDEFINED)));
        move(VK_DOWN, S, 2, 1);
        assertTrue(sel(1, 1) && sel(2, 1));
        assertFalse(sel(0, 0) || sel(1, 0));
        move(VK_ESCAPE, 0, 2, 1);
        assertFalse(sel(1, 1) || sel(2, 1));
        move(VK_RIGHT, S, 2, 2); assertTrue(sel(2, 1));
        move(VK_DOWN, 0, 3, 2); assertFalse(sel(2, 1));
        move(VK_RIGHT, S, 3, 3); assertTrue(sel(3, 2));
        move(VK_TAB, 0, 3, 4); assertFalse(sel(3, 2) || sel(3, 3));
    }

    // Control-C copies the selected block through the system clipboard, Control-V writes it from the current cell
    @Test public void copiesThenPastes() throws Exception {
        edt(() -> table.setSelection(0, 0, 1, 1));
        key(VK_C, C);
        // Cells in a row are joined by tabs, and every row ends with a newline.
        assertEquals("r0c0\tr0c1\nr1c0\tr1c1\n", Toolkit.getDefaultToolkit().getSystemClipboard()
                     .getData(DataFlavor.stringFlavor));
        final JCCellStyle ro = style(true, false);
        // The block pasted at 18,4 covers 18-19 by 4-5. The read-only 19,4 keeps "r19c4" while the
        // other three cells take the copied text.
        edt(() -> table.setCellStyle(19, 4, ro));
        go(18, 4);
        key(VK_V, C);
        assertEquals(Arrays.asList("r0c0", "r0c1", "r19c4", "r1c1"), Arrays.asList(
            model.data[18][4], model.data[18][5], model.data[19][4], model.data[19][5]));
        assertNull(ed());
    }

    // Enter and typing open the editor over the cell; commit, cancel, refusal and an unchanged edit
    @Test public void editsCommitCancelRefuse() throws Exception {
        move(VK_ENTER, 0, 0, 0);
        JTextField f = ed();
        assertEquals("r0c0", f.getText());
        final Rectangle r = bounds(0, 0);
        // The editor sits one pixel inside the cell's left and top edges, with both sizes one
        // pixel smaller. It is compared in table coordinates, or null if not showing.
        assertEquals(new Rectangle(r.x + 1, r.y + 1, r.width - 1, r.height - 1),
            get(() -> f.isShowing() ? SwingUtilities.convertRectangle(f.getParent(), f.getBounds(), table) : null));
        // While the editor is open, Left and End move the text caret, not the cell.
        move(VK_LEFT, 0, 0, 0); move(VK_END, 0, 0, 0);
        assertSame(f, ed());
        // "new" is added after the old text because End cleared the selection. Down then commits
        // the text and moves.
        type("new"); move(VK_DOWN, 0, 1, 0);
        assertEquals("r0c0new", model.data[0][0]);
        assertNull(ed());
        // Typed text replaces the whole old text here, since the editor opens with all of it
        // selected. Enter commits and keeps the cell.
        move(VK_ENTER, 0, 1, 0); type("x"); move(VK_ENTER, 0, 1, 0);
        assertEquals("x", model.data[1][0]);
        assertNull(ed());
        move(VK_ENTER, 0, 1, 0); type("y"); move(VK_TAB, 0, 1, 1);
        assertEquals("y", model.data[1][0]);
        // A printable key on the table opens the editor at the current cell, which still shows
        // "r1c1".
        key(table, VK_Z, 0, 'z');
        assertEquals("r1c1", ed().getText());
        type("zz"); move(VK_ESCAPE, 0, 1, 1);
        assertEquals("r1c1", model.data[1][1]);
        assertNull(ed());
        // Once the model refuses writes, Down leaves the editor open with the typed text and the
        // cell is not moved.
        model.refuse = true;
        move(VK_ENTER, 0, 1, 1); type("q"); move(VK_DOWN, 0, 1, 1);
        assertEquals("q", ed().getText());
        assertEquals("r1c1", model.data[1][1]);
        move(VK_ESCAPE, 0, 1, 1);
        // An edit left unchanged lets Down move on and closes the editor.
        move(VK_ENTER, 0, 1, 1); move(VK_DOWN, 0, 2, 1);
        assertNull(ed());
    }

    // a style or a view that is not editable opens no editor
    @Test public void notEditableOpensNone() throws Exception {
        final JCCellStyle ro = style(true, false);
        edt(() -> table.setCellStyle(0, 0, ro));
        move(VK_ENTER, 0, 0, 0); key(table, VK_X, 0, 'x');
        assertNull(ed());
        // Turning off editing on the data view blocks cells whose style alone would allow it.
        edt(() -> table.getDataView().setEditable(false));
        move(VK_RIGHT, 0, 0, 1); move(VK_ENTER, 0, 0, 1); key(table, VK_X, 0, 'x');
        assertNull(ed());
    }

    // edit and traverse listeners get their events and may cancel the edit, cancel or redirect the move
    @Test public void listenersCancelAndRedirect() throws Exception {
        final List<String> tr = new ArrayList<String>();
        final List<Integer> ev = new ArrayList<Integer>();
        final Component[] comp = new Component[1];
        final int[] mode = { 0 };
        edt(() -> {
            // Logs "type row,column>next_row,next_column traverse_type". Type 1 can cancel the
            // move or redirect it.
            table.addTraverseCellListener(e -> {
                tr.add(e.getType() + " " + e.row + "," + e.column + ">" + e.next_row + ","
                       + e.next_column + " " + e.traverse_type);
                if (e.getType() == 1 && mode[0] == 1) e.setCancelled(true);
                if (e.getType() == 1 && mode[0] == 2) { e.setNextRow(5); e.setNextColumn(3); }
            });
            table.addEditCellListener(e -> {
                ev.add(e.getType());
                // Keeps the component of the type 2 event so it can be compared with the focused
                // editor.
                if (e.getType() == 2) comp[0] = e.editComponent;
                if (e.getType() == 1 && mode[0] == 3) e.setCancelled(true);
            });
        });
        move(VK_RIGHT, 0, 0, 1);
        // One Right arrow fires type 1 and then type 2, both with traverse_type 4.
        assertEquals(Arrays.asList("1 0,0>0,1 4", "2 0,0>0,1 4"), tr);
        mode[0] = 1; move(VK_RIGHT, 0, 0, 1);
        mode[0] = 2; move(VK_RIGHT, 0, 5, 3);
        mode[0] = 0; move(VK_ENTER, 0, 5, 3);
        assertSame(ed(), comp[0]);
        move(VK_ESCAPE, 0, 5, 3);
        assertEquals(Arrays.asList(1, 2, 3), ev);
        // Cancelling the type 1 edit event leaves only types 1 and 3, and no editor opens.
        mode[0] = 3; ev.clear(); move(VK_ENTER, 0, 5, 3);
        assertEquals(Arrays.asList(1, 3), ev);
        assertNull(ed());
    }

    // Control-Tab commits and leaves the table; a cell's own component takes the focus
    @Test public void controlTabAndCellComponent() throws Exception {
        final JTextField cell = new JTextField("live");
        edt(() -> table.setComponent(0, 2, cell));
        // Ctrl-Tab commits "w" and passes focus out of the table to the base class's after
        // component.
        move(VK_ENTER, 0, 0, 0); type("w"); move(VK_TAB, C, 0, 0);
        assertEquals("w", model.data[0][0]);
        assertSame(after, owner(after));
        // Moving onto 0,2 gives focus to the cell's own text field instead of opening an editor.
        // Moving off it returns focus to the table.
        go(0, 1); move(VK_RIGHT, 0, 0, 2);
        assertSame(cell, owner(cell));
        assertNull(ed());
        move(VK_RIGHT, 0, 0, 3);
        assertSame(table, owner(table));
    }
}
