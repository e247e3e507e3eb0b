package com.klg.jclass.cell;

import java.awt.Component;

/**
 * A renderer that hands back a component to paint the cell with.
 */
public interface JCComponentCellRenderer extends JCCellRenderer {

    /**
     * The component is stamped through a CellRendererPane, so it gets no input.
     */
    Component getRendererComponent(JCCellInfo info, Object o, boolean selected);
}
