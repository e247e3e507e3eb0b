/*
 * Tests the table's data view over a six-row model. It checks sorting by column 0 in both
 * directions, and how row and column drags remap which model cells are shown and which ones
 * receive writes. Each check runs on the event thread and then reads back the model row shown in
 * each view row.
 */
package com.klg.jclass.table;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;

public class TableDataViewTest extends TableTestBase {

    protected int rows() { return 6; }

    /** The data rows shown, read from column 1 ("r{row}c1"). */
    private String shown() throws Exception {
        // The character after "r" is the model row, and it is one digit because the model has six
        // rows. After a column drag, the text still starts with the row.
        return get(new Callable<String>() { public String call() {
            StringBuffer s = new StringBuffer();
            for (int r = 0; r < table.getNumRows(); r++)
                s.append(table.getDataView().getTableDataItem(r, 1).toString().charAt(1));
            return s.toString();
        }});
    }

    private void sort(final int direction) throws Exception {
        edt(new Runnable() { public void run() { table.sortByColumn(0, direction); } });
    }

    @Test
    public void sortsNumbersNullsAndTextStably() throws Exception {
        Object[] values = { 10, 9, null, "b", 9, "a" };
        for (int r = 0; r < values.length; r++) model.data[r][0] = values[r];
        sort(0);
        // Ascending puts null first, then numbers by value with the two 9s in row order (row 1
        // before row 4), then text "a" and "b". That gives rows 2,1,4,0,5,3.
        assertEquals("214053", shown());
        sort(1);
        // Descending reverses the groups and the values but keeps the tied 9s as row 1 then row 4,
        // so the sort is stable both ways.
        assertEquals("350142", shown());
        assertEquals(0, table.sort_column);
        assertEquals(1, table.sort_direction);
    }

    @Test
    public void movesAndWritesThroughTheMaps() throws Exception {
        edt(new Runnable() { public void run() {
            table.dragRow(1, 4);
            table.dragRow(4, 0);
            table.dragColumn(0, 6);
        }});
        // dragRow(1, 4) puts row 1 before the row then at 4, giving 0,2,3,1,4,5. dragRow(4, 0)
        // then brings model row 4 to the top. dragColumn(0, 6) moves column 0 to the end.
        assertEquals("402315", shown());
        assertArrayEquals(new int[] { 1, 2, 3, 4, 5, 0 }, table.getDataView().column_map);

        final TableDataView view = table.getDataView();
        assertTrue(get(new Callable<Boolean>() { public Boolean call() {
            // View cell (0,0) maps to model row 4 and to model column column_map[0] = 1.
            return view.setTableDataItem("v", 0, 0); } }));
        assertEquals("v", model.data[4][1]);
        model.refuse = true;
        assertFalse(view.setTableDataItem("w", 0, 0));
        model.refuse = false;
        view.setEditable(false);
        // A view that is not editable returns false before the model is written, so the earlier
        // "v" stays.
        assertFalse(view.setTableDataItem("w", 0, 0));
        assertEquals("v", model.data[4][1]);
    }
}
