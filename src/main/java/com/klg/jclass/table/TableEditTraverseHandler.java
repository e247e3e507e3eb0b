package com.klg.jclass.table;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;

import javax.swing.SwingUtilities;

/**
 * The table's edit and traverse handler: hooks the table's handlers onto editor components and
 * follows the focus.
 */
public class TableEditTraverseHandler extends EditTraverseHandlerAbstract {

    public TableEditTraverseHandler(JCTable table) {
        super(table);
    }

    /**
     * Hooks the handlers onto the component and its children; Tab must reach the key handler.
     */
    protected void addListeners(Component component, KeyListener key_handler,
                                FocusListener focus_handler) {
        addKeyAndFocusListeners(component, key_handler, focus_handler);
        // Without this the focus manager takes Tab and Shift-Tab before any key listener, so the
        // table could not move between cells with them.
        component.setFocusTraversalKeysEnabled(false);
        if (component instanceof Container) {
            Component[] children = ((Container)component).getComponents();
            for (int i = 0; i < children.length; i++) {
                // Only direct children get the handlers; components nested deeper do not.
                addKeyAndFocusListeners(children[i], key_handler, focus_handler);
                children[i].setFocusTraversalKeysEnabled(false);
            }
        }
    }

    /**
     * The table gaining focus with no current cell goes to the first traversable cell.
     */
    public void focusGained(FocusEvent event) {
        // Only focus arriving at the table itself counts, and only while the current row is -999.
        // Focus reaching an editor leaves the current cell alone.
        if (event.getComponent() == table && table.getCurrentRow() == -999) {
            traverseInitial();
        }
    }

    /**
     * The editor losing focus for good to a component outside the table commits the edit.
     */
    public void focusLost(FocusEvent event) {
        Component opposite = event.getOppositeComponent();
        // A temporary loss keeps the edit open, as does a move to the table or anything inside it,
        // and a null opposite component.
        if (!event.isTemporary() && component != null && event.getComponent() == component
            && opposite != null && !SwingUtilities.isDescendingFrom(opposite, table)) {
            commit(true);
        }
    }
}
