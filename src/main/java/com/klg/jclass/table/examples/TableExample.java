/*
 * Supplies a 30-row, 5-column data model to a JCTable shown in a window. The constructor fills
 * every row once from the fixed arrays. The table reads labels and cells through getTableDataItem
 * and writes edits back through setTableDataItem. main builds the window on the event thread, with
 * label sorting and row moving turned on.
 */
package com.klg.jclass.table.examples;

import com.klg.jclass.table.JCTable;
import com.klg.jclass.table.TableDataModel;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * A window with a table over 30 rows of people: sort by clicking a column label, move a row by
 * dragging its label, edit a cell with Enter or by typing.
 */
public class TableExample implements TableDataModel {

    private static final String[] NAMES = { "Ann", "Bob", "Cleo", "Dan", "Eve", "Finn" };
    private static final String[] CITIES = { "Oslo", "Lima", "Pune", "Kyiv", "Rome" };
    private static final String[] LABELS = { "Name", "City", "Age", "Score", "Notes" };

    private Object[][] data = new Object[30][5];

    public TableExample() {
        for (int i = 0; i < data.length; i++) {
            // Names repeat every six rows and the letter every 26: row 7 gives NAMES[1] plus 'H',
            // "Bob H", and row 27 starts again at 'B'.
            data[i][0] = NAMES[i % NAMES.length] + " " + (char)('A' + i % 26);
            // Row 3 gives (3 * 7) % 5 = 1, "Lima".
            data[i][1] = CITIES[(i * 7) % CITIES.length];
            // Ages fall in 20..69; row 4 gives 20 + 52 % 50 = 22.
            data[i][2] = Integer.valueOf(20 + (i * 13) % 50);
            // Scores fall in 0.0..9.9; row 3 gives 111 % 100 = 11, then 1.1.
            data[i][3] = Double.valueOf(((i * 37) % 100) / 10.0);
            // Only every fourth row gets a note, and that note spans two lines; the other rows
            // hold null.
            data[i][4] = i % 4 == 0 ? "two\nlines" : null;
        }
    }

    public int getNumRows() { return data.length; }
    public int getNumColumns() { return LABELS.length; }

    public Object getTableDataItem(int row, int column) {
        // Row -1 is the column label row and column -1 the row label column, so the corner (-1,
        // -1) has no text.
        if (row == -1) return column == -1 ? null : LABELS[column];
        // Row labels count from 1, so row 0 shows "1".
        if (column == -1) return String.valueOf(row + 1);
        return data[row][column];
    }

    /**
     * Age takes whole numbers only; anything else is refused and the editor stays open.
     */
    public boolean setTableDataItem(Object o, int row, int column) {
        if (column == 2) {
            try {
                // " 42 " trims and becomes 42, while "4.5" throws and the write is refused.
                o = Integer.valueOf(o.toString().trim());
            }
            catch (NumberFormatException e) {
                return false;
            }
        }
        // Every other column stores the edited object unchanged.
        data[row][column] = o;
        return true;
    }

    public static void main(String[] args) {
        // The window and table are built on the event dispatch thread, as Swing components
        // require.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JCTable table = new JCTable(new TableExample());
                table.setColumnLabelSort(true);
                table.setAllowCellMove(1);      // rows
                JFrame frame = new JFrame("Table");
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.getContentPane().add(table);
                frame.setSize(480, 300);
                frame.setVisible(true);
            }
        });
    }
}
