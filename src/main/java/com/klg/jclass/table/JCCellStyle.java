/*
 * Holds one cell's look and editing flags as plain mutable fields with defaults: 12-point plain
 * Dialog text, black on white, editable and traversable, no renderer, and a text field editor.
 * CellAreaRenderer paints from its background, and from its font and foreground when it draws a
 * value as text.
 */
package com.klg.jclass.table;

import com.klg.jclass.cell.JCCellEditor;
import com.klg.jclass.cell.JCCellRenderer;
import com.klg.jclass.cell.JCStringCellEditor;

import java.awt.Color;
import java.awt.Font;

/**
 * How cells look and behave. A null renderer draws the value as text.
 */
public class JCCellStyle {

    protected Font font = new Font("Dialog", Font.PLAIN, 12);
    protected Color foreground = Color.black;
    /**
     * Selected cells paint over this background with the renderer's fixed selection colour.
     */
    protected Color background = Color.white;
    protected boolean editable = true;
    protected boolean traversable = true;
    protected JCCellRenderer cell_renderer = null;
    /**
     * Each style builds its own JCStringCellEditor, a text field component, when it is created.
     */
    protected JCCellEditor cell_editor = new JCStringCellEditor();

    public Font getFont() {
        return font;
    }

    /**
     * Setters only store the value; nothing here repaints.
     */
    public void setFont(Font font) {
        this.font = font;
    }

    public Color getForeground() {
        return foreground;
    }

    public void setForeground(Color foreground) {
        this.foreground = foreground;
    }

    public Color getBackground() {
        return background;
    }

    public void setBackground(Color background) {
        this.background = background;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isTraversable() {
        return traversable;
    }

    public void setTraversable(boolean traversable) {
        this.traversable = traversable;
    }

    public JCCellRenderer getCellRenderer() {
        return cell_renderer;
    }

    public void setCellRenderer(JCCellRenderer cell_renderer) {
        this.cell_renderer = cell_renderer;
    }

    public JCCellEditor getCellEditor() {
        return cell_editor;
    }

    public void setCellEditor(JCCellEditor cell_editor) {
        this.cell_editor = cell_editor;
    }
}
