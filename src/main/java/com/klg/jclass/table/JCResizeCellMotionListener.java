package com.klg.jclass.table;

import java.util.EventListener;

/**
 * Gets resize events of type 3, while the border moves.
 */
public interface JCResizeCellMotionListener extends EventListener {

    /**
     * Runs for every border move between the begin and end events of one drag.
     */
    void resizeCellMotion(JCResizeCellEvent e);
}
