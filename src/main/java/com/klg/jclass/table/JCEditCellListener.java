package com.klg.jclass.table;

import java.util.EventListener;

/**
 * Gets edit events of types 1, 2 and 3.
 */
public interface JCEditCellListener extends EventListener {

    /**
     * Listeners run in the order they were added, each getting the same event object.
     */
    void editCell(JCEditCellEvent e);
}
