/*
 * Declares how a table moves its current cell and runs the active editor: traversing to a cell,
 * starting, committing or cancelling an edit, and placing and focusing the editor component.
 */
package com.klg.jclass.table;

import com.klg.jclass.cell.JCCellEditor;

import java.awt.AWTEvent;
import java.awt.Component;

/**
 * Traversal and editing for a table: which cell is current and which editor is active.
 */
public interface EditTraverseHandler {

    /**
     * InputHandler allows copy and paste only while this returns null.
     */
    public JCCellEditor getCellEditor();
    public void setCellEditor(JCCellEditor cell_editor);
    public int getEditRow();
    public int getEditColumn();
    public void initializeEditor(AWTEvent event, TableCellInfoModel cell_info, Object data_item);
    public boolean traverse(int new_row, int new_column, boolean add_cursor_to_selections,
                            AWTEvent event, int traverse_type, boolean en_edit);
    public void traverseInitial();
    public void checkAndReparentEditor();
    public void setWidth(int width);
    public void setHeight(int height);
    public void repositionEditor();
    public void move(int direction, int pixels);
    public boolean cancel(boolean remove_editor);
    /**
     * FocusModel ends a Control-Tab move when this returns false.
     */
    public boolean commit(boolean remove_editor);
    public Component getFocusableChild(Component component);
    public void setFocusOnEditor();
}
