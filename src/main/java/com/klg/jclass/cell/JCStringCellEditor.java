package com.klg.jclass.cell;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JTextField;

/**
 * The default editor: a text field that edits the value's text.
 */
public class JCStringCellEditor extends JTextField implements JCCellEditor {

    /**
     * JCCellEditorListener entries, called in the order added.
     */
    protected Vector listeners = new Vector();
    protected String initial_text = "";

    // Left, Right, Home, End with no modifier move the caret and never open an editor
    protected JCKeyModifier[] reserved_keys = {
        new JCKeyModifier(KeyEvent.VK_LEFT, 0, false),
        new JCKeyModifier(KeyEvent.VK_RIGHT, 0, false),
        new JCKeyModifier(KeyEvent.VK_HOME, 0, false),
        new JCKeyModifier(KeyEvent.VK_END, 0, false)
    };

    /**
     * The key listener is added here so it runs before the table's. Listeners may remove
     * themselves while called, so a copy of the list is walked.
     */
    public JCStringCellEditor() {
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent key_event) {
                int code = key_event.getKeyCode();
                // Only Enter (stop) and Escape (cancel) are reported; other keys stay with the
                // field.
                if (code != KeyEvent.VK_ENTER && code != KeyEvent.VK_ESCAPE) {
                    return;
                }
                JCCellEditorEvent ev = new JCCellEditorEvent(JCStringCellEditor.this, key_event);
                Vector v = (Vector)listeners.clone();
                for (int i = 0; i < v.size(); i++) {
                    JCCellEditorListener l = (JCCellEditorListener)v.elementAt(i);
                    if (code == KeyEvent.VK_ENTER) {
                        l.editingStopped(ev);
                    }
                    else {
                        l.editingCanceled(ev);
                    }
                }
            }
        });
    }

    public Component getComponent() {
        return this;
    }

    public void initialize(AWTEvent ev, JCCellInfo info, Object o) {
        // A null value edits as empty text; isModified and cancelCellEditing compare against this
        // saved text.
        initial_text = (o == null) ? "" : o.toString();
        setText(initial_text);
        // With all selected, the first typed key replaces the old text.
        selectAll();
    }

    public Object getCellEditorValue() {
        return getText();
    }

    public boolean isModified() {
        // Compares text only, so a value whose toString is unchanged counts as unmodified.
        return !getText().equals(initial_text);
    }

    public boolean stopCellEditing() {
        // Always agrees to stop.
        return true;
    }

    public void cancelCellEditing() {
        // Only restores the text; listeners are not told.
        setText(initial_text);
    }

    public JCKeyModifier[] getReservedKeys() {
        // The array itself is returned, so a caller's changes reach this editor.
        return reserved_keys;
    }

    public void addCellEditorListener(JCCellEditorListener l) {
        // A listener added twice is called twice; removeElement drops one copy.
        listeners.addElement(l);
    }

    public void removeCellEditorListener(JCCellEditorListener l) {
        listeners.removeElement(l);
    }
}
