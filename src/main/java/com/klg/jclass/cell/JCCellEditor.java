package com.klg.jclass.cell;

import java.awt.AWTEvent;
import java.awt.Component;

/**
 * Edits the value of one cell at a time.
 */
public interface JCCellEditor {

    /**
     * The component that does the editing; JCStringCellEditor returns itself.
     */
    Component getComponent();

    /**
     * Shows o in the editor. ev is the event that started the edit, or null.
     */
    void initialize(AWTEvent ev, JCCellInfo info, Object o);

    /**
     * JCStringCellEditor returns its current text as a String.
     */
    Object getCellEditorValue();

    /**
     * True when the value differs from the one given to initialize.
     */
    boolean isModified();

    /**
     * False when the editor cannot stop yet.
     */
    boolean stopCellEditing();

    /**
     * JCStringCellEditor puts back the text given to initialize.
     */
    void cancelCellEditing();

    /**
     * Keys the editor keeps for itself while it edits.
     */
    JCKeyModifier[] getReservedKeys();

    void addCellEditorListener(JCCellEditorListener l);

    void removeCellEditorListener(JCCellEditorListener l);
}
