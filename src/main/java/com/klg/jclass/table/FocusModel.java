package com.klg.jclass.table;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.io.Serializable;

/**
 * Moves the keyboard focus for the table: to the table, to a cell's component or editor, or out
 * of the table with Control-Tab.
 */
public class FocusModel implements Serializable {

    protected JCTable table;

    public FocusModel(JCTable table) {
        this.table = table;
    }

    public void requestFocus() {
        table.requestFocus();
    }

    public void requestFocus(Component component) {
        component.requestFocus();
    }

    public boolean isFocusTraversable(Component component) {
        return component.isFocusable() && component.isEnabled() && component.isVisible();
    }

    /**
     * Commits the edit when asked, then moves the focus to the component after the table, or
     * before it with shift.
     */
    public void handleControlTab(boolean shift, boolean commit) {
        if (commit && !table.getEditTraverseHandler().commit(true)) {
            return;
        }
        KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        if (shift) {
            manager.focusPreviousComponent(table);
        }
        else {
            manager.focusNextComponent(table);
        }
    }
}
