package com.klg.jclass.cell;

import java.awt.Color;
import java.awt.Font;

/**
 * What a renderer or editor needs to know about the cell it works on.
 */
public interface JCCellInfo {

    /**
     * The table passes one shared object, refilled for each cell painted, so do not keep it.
     */
    Font getFont();

    Color getForeground();

    Color getBackground();
}
