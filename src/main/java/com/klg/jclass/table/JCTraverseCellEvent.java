package com.klg.jclass.table;

import java.util.EventObject;

/**
 * Sent around a move of the current cell from (row, column) to (next_row, next_column). Type 1
 * before the move (it can be cancelled or redirected), 2 after it.
 */
public class JCTraverseCellEvent extends EventObject {

    protected int type;
    protected boolean cancelled = false;
    protected int row;
    protected int column;
    protected int next_row;
    /**
     * Changed only through setNextRow and setNextColumn, which a type 1 listener uses to redirect
     * the move.
     */
    protected int next_column;
    /** The traverse code, 0 pointer to 11 initial / keyboard. */
    protected int traverse_type;

    /**
     * Arguments give the current cell, then the target, then the traverse code.
     */
    public JCTraverseCellEvent(Object source, int type, int row, int column,
                               int next_row, int next_column, int traverse_type) {
        super(source);
        this.type = type;
        this.row = row;
        this.column = column;
        this.next_row = next_row;
        this.next_column = next_column;
        this.traverse_type = traverse_type;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Only a type 1 event comes before the move; type 2 arrives after it has happened.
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

    public void setNextRow(int next_row) {
        this.next_row = next_row;
    }

    public void setNextColumn(int next_column) {
        this.next_column = next_column;
    }
}
