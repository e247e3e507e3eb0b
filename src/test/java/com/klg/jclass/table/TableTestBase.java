/*
 * Provides the base for the table tests. Before each test it builds a Model, shows a JCTable for
 * it in a frame, waits until a cell is current and paints the table once. After each test it
 * disposes the frame. All table access goes through edt() or get(), which run code on the event
 * thread and wait for it to finish. Subclasses set the grid size through rows() and columns(), and
 * drive the table with the key, mouse and click helpers.
 */
package com.klg.jclass.table;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;

/**
 * Shows a JCTable over a small model in a JFrame (with a button after it) and drives it with
 * key and mouse events on the event thread, as a user would.
 */
public abstract class TableTestBase {

    /** A grid of "r{row}c{column}" with labels "R{row}" and "C{column}"; refuse rejects writes. */
    public static class Model implements TableDataModel {
        /**
         * Row-major model values. Tests write here directly to change what the table shows.
         */
        public Object[][] data;
        public boolean refuse = false;

        public Model(int rows, int columns) {
            data = new Object[rows][columns];
            for (int r = 0; r < rows; r++)
                for (int c = 0; c < columns; c++)
                    data[r][c] = "r" + r + "c" + c;
        }

        public int getNumRows() { return data.length; }
        /**
         * With no rows there is no first row to read a width from, so it reports zero columns.
         */
        public int getNumColumns() { return data.length == 0 ? 0 : data[0].length; }

        public Object getTableDataItem(int row, int column) {
            // Row -1 is the column-label row and column -1 the row-label column. Their crossing,
            // the corner, returns null.
            if (row == -1) return column == -1 ? null : "C" + column;
            if (column == -1) return "R" + row;
            return data[row][column];
        }

        /**
         * The row and column are model coordinates. When refuse is set, data is left unchanged and
         * the method returns false.
         */
        public boolean setTableDataItem(Object o, int row, int column) {
            if (refuse) return false;
            data[row][column] = o;
            return true;
        }
    }

    protected JFrame frame;
    protected JCTable table;
    protected JButton after;
    protected Model model;

    /**
     * Default grid is 20 rows by 6 columns, and subclasses may override either size.
     */
    protected int rows() { return 20; }
    protected int columns() { return 6; }

    @Before
    public void show() throws Exception {
        model = new Model(rows(), columns());
        edt(new Runnable() { public void run() {
            // The table and frame are created on the event thread, as Swing requires.
            table = new JCTable(model);
            after = new JButton("after");
            frame = new JFrame("test");
            frame.getContentPane().add(table);
            // The button is placed below the table in the content pane, so the frame holds a
            // second component.
            frame.getContentPane().add(after, java.awt.BorderLayout.SOUTH);
            frame.setSize(500, 300);
            frame.setVisible(true);
            table.requestFocusInWindow();
        }});
        // the table takes focus, then goes to its first cell
        for (int i = 0; i < 200 && get(new Callable<Boolean>() {
                public Boolean call() { return table.current_row == -999; } }); i++) {
            // Polls up to 200 times at 10 ms, about two seconds, while no cell is current (-999).
            // If none becomes current, setup still goes on without failing.
            Thread.sleep(10);
        }
        // Paints synchronously once before any test reads sizes or pixels.
        edt(new Runnable() { public void run() { table.paintImmediately(table.getBounds()); } });
    }

    @After
    public void hide() throws Exception {
        edt(new Runnable() { public void run() { frame.dispose(); } });
    }

    protected static void edt(Runnable r) throws Exception {
        // invokeAndWait blocks until the runnable finishes. An exception thrown inside it reaches
        // the caller wrapped in an InvocationTargetException. It must not be called from the event
        // thread itself.
        SwingUtilities.invokeAndWait(r);
    }

    protected static <T> T get(final Callable<T> c) throws Exception {
        final AtomicReference<T> result = new AtomicReference<T>();
        edt(new Runnable() { public void run() {
            // Checked exceptions are wrapped so the runnable can throw them. They then reach the
            // caller through invokeAndWait.
            try { result.set(c.call()); } catch (Exception e) { throw new RuntimeException(e); }
        }});
        // The value is set before invokeAndWait returns, so reading it here sees the callable's
        // result.
        return result.get();
    }

    /** Presses and releases a key on the component, with a typed event for a character. */
    protected static void key(final Component target, final int code, final int mods, final char ch)
        throws Exception {
        edt(new Runnable() { public void run() {
            // All three events share one timestamp.
            long now = System.currentTimeMillis();
            target.dispatchEvent(new KeyEvent(target, KeyEvent.KEY_PRESSED, now, mods, code, ch));
            // A typed event is sent only for a real character, and it carries VK_UNDEFINED as its
            // key code, as typed events require.
            if (ch != KeyEvent.CHAR_UNDEFINED)
                target.dispatchEvent(new KeyEvent(target, KeyEvent.KEY_TYPED, now, mods,
                                                  KeyEvent.VK_UNDEFINED, ch));
            target.dispatchEvent(new KeyEvent(target, KeyEvent.KEY_RELEASED, now, mods, code, ch));
        }});
    }

    protected void key(int code, int mods) throws Exception {
        // No character is given, so only the press and the release are sent.
        key(table, code, mods, KeyEvent.CHAR_UNDEFINED);
    }

    /** The component the user types into: the open editor, else the table. */
    protected Component focus() throws Exception {
        return get(new Callable<Component>() { public Component call() {
            // While a cell editor is open, its component is the typing target. Otherwise the table
            // is.
            return table.getEditTraverseHandler().getCellEditor() != null
                ? table.getEditTraverseHandler().getCellEditor().getComponent() : table;
        }});
    }

    /** Sends a mouse event of the given id at x, y in table coordinates. */
    protected void mouse(final int id, final int x, final int y, final int mods) throws Exception {
        edt(new Runnable() { public void run() {
            // Each event reports a click count of 1 on button 1 and is not a popup trigger.
            table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(), mods,
                                               x, y, 1, false, MouseEvent.BUTTON1));
        }});
    }

    /** A press and release in the middle of the cell. */
    protected void click(int row, int column, int mods) throws Exception {
        java.awt.Rectangle r = bounds(row, column);
        // Clicks at the cell's centre in table coordinates, so the point follows any scrolling.
        int x = r.x + r.width / 2, y = r.y + r.height / 2;
        // The caller's modifiers are kept, and the button-1 mask is added to them.
        mouse(MouseEvent.MOUSE_PRESSED, x, y, mods | MouseEvent.BUTTON1_MASK);
        mouse(MouseEvent.MOUSE_RELEASED, x, y, mods | MouseEvent.BUTTON1_MASK);
    }

    protected java.awt.Rectangle bounds(final int row, final int column) throws Exception {
        return get(new Callable<java.awt.Rectangle>() { public java.awt.Rectangle call() {
            return table.getCellBounds(row, column);
        }});
    }

    protected int[] current() throws Exception {
        return get(new Callable<int[]>() { public int[] call() {
            // Returns the current row first, then the current column.
            return new int[] { table.getCurrentRow(), table.getCurrentColumn() };
        }});
    }
}
