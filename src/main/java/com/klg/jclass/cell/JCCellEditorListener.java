package com.klg.jclass.cell;

import java.util.EventListener;

/**
 * Told when an editor wants its edit committed or dropped.
 */
public interface JCCellEditorListener extends EventListener {

    /**
     * JCStringCellEditor calls this on Enter.
     */
    void editingStopped(JCCellEditorEvent e);

    /**
     * JCStringCellEditor calls this on Escape.
     */
    void editingCanceled(JCCellEditorEvent e);
}
