package com.klg.jclass.table;

import java.util.EventObject;

/**
 * Sent while a row or column border is dragged. Type 1 begin (it can be cancelled), 2 end (the
 * new sizes may be changed or cancelled), 3 motion, 4 after.
 */
public class JCResizeCellEvent extends EventObject {

    protected int type;
    protected boolean cancelled = false;
    protected int row;
    protected int column;
    protected int current_row_height;
    protected int current_column_width;
    protected int new_row_height = -999;      // -999: no new size
    protected int new_column_width = -999;    // -999: no new size

    /**
     * The width comes before the height in the arguments, the reverse of the field order.
     */
    public JCResizeCellEvent(Object source, int type, int row, int column,
                             int current_column_width, int current_row_height) {
        super(source);
        this.type = type;
        this.row = row;
        this.column = column;
        this.current_column_width = current_column_width;
        this.current_row_height = current_row_height;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * The flag is stored for any type, but only types 1 and 2 are described as cancellable.
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public int getType() {
        return type;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public int getNewRowHeight() {
        return new_row_height;
    }

    /**
     * Any int is stored as given, and setting -999 again returns to no new size.
     */
    public void setNewRowHeight(int new_row_height) {
        this.new_row_height = new_row_height;
    }

    public int getNewColumnWidth() {
        return new_column_width;
    }

    /**
     * As with the height, -999 means no new width; the default is left in place if no listener
     * sets one.
     */
    public void setNewColumnWidth(int new_column_width) {
        this.new_column_width = new_column_width;
    }
}
