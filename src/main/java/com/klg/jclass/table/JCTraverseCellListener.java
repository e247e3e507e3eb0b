package com.klg.jclass.table;

import java.util.EventListener;

/**
 * Gets traverse events of types 1 and 2.
 */
public interface JCTraverseCellListener extends EventListener {

    /**
     * One move may bring a type 1 call and then a type 2 call.
     */
    void traverseCell(JCTraverseCellEvent e);
}
