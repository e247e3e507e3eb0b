package com.klg.jclass.table;

import java.awt.Color;
import java.awt.Font;

/**
 * Reads the font and colours of a cell from the cell's style.
 */
public class TableCellInfo implements TableCellInfoModel {

    protected JCCellStyle style;

    public void initialize(JCTable table, Object data, int row, int column) {
        // The style is read once here, and the getters keep using it even if the cell's style
        // changes later. data is not used.
        style = table.getCellStyle(row, column);
    }

    public Font getFont() {
        return style.getFont();
    }

    public Color getForeground() {
        return style.getForeground();
    }

    public Color getBackground() {
        return style.getBackground();
    }
}
