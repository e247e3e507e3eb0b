/*
 * Tests the run chain held in a JCCellLayout's widths, and the layout's mapping between pixels and
 * cells. A chain keeps ordered runs of equal values, each written as start-end:value. A write can
 * split, trim or swallow existing runs and merges neighbours that have the same value. getSum adds
 * the values of the indices below n, and getIndex turns a pixel sum back into an index.
 */
package com.klg.jclass.table;

import static org.junit.Assert.assertEquals;

import java.awt.Rectangle;

import org.junit.Test;

public class JCCellLayoutTest {

    private static String runs(JCCellLayout.Chain c) {
        // Rewrites each "Run(start=a, end=b, value=v)" of toString as "a-b:v", so the expected
        // chains read as short strings.
        return c.toString().replaceAll("Run\\(start=(\\d+), end=(\\d+), value=(\\d+)\\)", "$1-$2:$3");
    }

    @Test
    public void chainWritesSplitTrimSwallowAndMerge() {
        JCCellLayout.Chain c = new JCCellLayout().widths;
        assertEquals(-1, c.getIndex(10));
        c.setValue(0, 9, 97);
        c.setValue(10, 21, 98);
        // Writing 2-5 inside the run 0-9 splits it into three runs.
        c.setValue(2, 5, 100);
        assertEquals("[0-1:97, 2-5:100, 6-9:97, 10-21:98]", runs(c));
        c.setValue(5, 12, 104);
        assertEquals("[0-1:97, 2-4:100, 5-12:104, 13-21:98]", runs(c));
        // Writing 97 over 2-4 makes it equal to 0-1, and the two join as 0-4.
        c.setValue(2, 4, 97);
        assertEquals("[0-4:97, 5-12:104, 13-21:98]", runs(c));
        // An overlapping write with the same value extends 13-21 to 13-30 rather than adding a
        // run.
        c.setValue(20, 30, 98);
        assertEquals("[0-4:97, 5-12:104, 13-30:98]", runs(c));

        assertEquals(3 * 97, c.getSum(3));
        // Indices 0-4 count 97 each and indices 5-6 count 104 each.
        assertEquals(5 * 97 + 2 * 104, c.getSum(7));
        assertEquals(3, c.getIndex(3 * 97));
        // Index 5 starts at 485 and is 104 wide, so 485 + 15 still falls in index 5.
        assertEquals(5, c.getIndex(5 * 97 + 15));
        // A position past the end clamps to the last index, 30.
        assertEquals(30, c.getIndex(1000000));
        assertEquals(30, c.getIndex(c.getSum(31)));
        assertEquals(104, c.getValue(12));
        assertEquals(0, c.getValue(31));

        c.setValue(0, 40, 100);
        assertEquals("[0-40:100]", runs(c));
    }

    // indices in a gap before a run read as 0; a range in or across a gap fills just that range
    @Test
    public void chainGapsReadAsDefaultAndFillOnlyWhatIsSet() {
        JCCellLayout.Chain c = new JCCellLayout().widths;
        c.setValue(5, 9, 20);
        assertEquals(0, c.getValue(2));
        assertEquals(0, c.getSum(3));
        assertEquals(20, c.getSum(6));
        c.setValue(2, 2, 30);
        c.setValue(3, 3, 20);
        assertEquals("[2-2:30, 3-3:20, 5-9:20]", runs(c));
        assertEquals(0, c.getValue(4));
        c.setValue(0, 6, 40);
        assertEquals("[0-6:40, 7-9:20]", runs(c));
    }

    @Test
    public void mapsPositionsOverLabelsAndData() {
        JCCellLayout layout = new JCCellLayout();
        layout.setWidth(-1, 50);
        layout.setWidth(0, 2, 30);
        layout.setHeight(-1, 20);
        layout.setHeight(0, 9, 15);

        assertEquals(-1, layout.getColumn(49, 0));
        assertEquals(0, layout.getColumn(50, 0));
        // 110 = 50 for the label column + 2 * 30, the first pixel of column 2.
        assertEquals(2, layout.getColumn(110, 0));
        assertEquals(-1, layout.getRow(0, 19));
        // 35 = 20 for the label row + 15, the first pixel of row 1.
        assertEquals(1, layout.getRow(0, 35));
        assertEquals(110, layout.getColumnPosition(2));
        assertEquals(65, layout.getRowPosition(3));
        assertEquals(new Rectangle(0, 0, 50, 20), layout.getBounds(-1, -1));
        // The block covers rows 0-2 and columns 1-2. x = 50 + 30, y = 20, width = 2 * 30, height =
        // 3 * 15.
        assertEquals(new Rectangle(80, 20, 60, 45), layout.getBounds(0, 1, 2, 2));
    }
}
