package com.klg.jclass.table;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.io.Serializable;

import javax.swing.SwingUtilities;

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
        // A hidden or disabled component cannot take focus even when focusable.
        return component.isFocusable() && component.isEnabled() && component.isVisible();
    }

    /**
     * Commits the edit when asked, then moves the focus to the component after the table, or
     * before it with shift.
     */
    public void handleControlTab(boolean shift, boolean commit) {
        // A failed commit leaves the focus where it is.
        if (commit && !table.getEditTraverseHandler().commit(true)) {
            return;
        }
        Container root = table.getFocusCycleRootAncestor();
        // the table's own components (cell components, the editor) are not after or before it
        FocusTraversalPolicy policy = root.getFocusTraversalPolicy();
        Component next = table;
        // Stops on reaching the table again or null, so when only the table's own children are
        // focusable nothing moves.
        do {
            next = shift ? policy.getComponentBefore(root, next) : policy.getComponentAfter(root, next);
        } while (next != null && next != table && SwingUtilities.isDescendingFrom(next, table));
        // Null or the table itself means no component outside it was found.
        if (next != null && next != table) {
            requestFocus(next);
        }
    }
}
