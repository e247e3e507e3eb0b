package com.klg.jclass.cell;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * A renderer that draws the cell itself.
 */
public interface JCLightCellRenderer extends JCCellRenderer {

    Dimension getPreferredSize(Graphics gc, JCCellInfo info, Object o);

    /**
     * gc is already clipped inside the left and top borders and offset by the text padding.
     */
    void draw(Graphics gc, JCCellInfo info, Object o, boolean selected);
}
