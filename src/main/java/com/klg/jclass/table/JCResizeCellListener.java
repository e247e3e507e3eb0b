package com.klg.jclass.table;

import java.util.EventListener;

/**
 * Gets resize events of types 1, 2 and 4.
 */
public interface JCResizeCellListener extends EventListener {

    /**
     * Type 3 events go to JCResizeCellMotionListener, so these calls stay few per drag.
     */
    void resizeCell(JCResizeCellEvent e);
}
