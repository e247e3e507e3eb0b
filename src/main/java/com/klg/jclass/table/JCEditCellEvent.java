package com.klg.jclass.table;

import java.awt.Component;
import java.util.EventObject;

/**
 * Sent around an edit. Type 1 before the edit (it can be cancelled), 2 when the edit has
 * started, 3 when it has ended.
 */
public class JCEditCellEvent extends EventObject {

    /**
     * 1, 2 or 3 as above; not checked.
     */
    protected int type;
    /**
     * Only meaningful on type 1, where setting it stops the edit from starting.
     */
    protected boolean cancelled = false;
    protected int row;
    protected int column;
    /** The editor component, set on type 2; may be null. */
    protected Component editComponent;

    public JCEditCellEvent(Object source, int type, int row, int column) {
        super(source);
        this.type = type;
        this.row = row;
        this.column = column;
    }

    public boolean isCancelled() {
        return cancelled;
    }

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
}
