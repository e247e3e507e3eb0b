package com.klg.jclass.cell;

/**
 * Marks a cell renderer. A cell with none is drawn as text.
 */
public interface JCCellRenderer {
}
