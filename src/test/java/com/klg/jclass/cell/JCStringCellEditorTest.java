/*
 * Checks that the string cell editor shows an Integer value as text and reports no change until
 * the text is set. The edited text is returned as the value, and cancelling restores the first
 * text and clears the modified flag.
 */
package com.klg.jclass.cell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class JCStringCellEditorTest {

    @Test
    public void tracksChangesAndRestoresOnCancel() {
        JCStringCellEditor editor = new JCStringCellEditor();
        editor.initialize(null, null, Integer.valueOf(42));
        assertEquals("42", editor.getSelectedText());
        assertFalse(editor.isModified());
        editor.setText("43");
        assertTrue(editor.isModified());
        assertEquals("43", editor.getCellEditorValue());
        editor.cancelCellEditing();
        assertEquals("42", editor.getText());
        assertFalse(editor.isModified());
    }
}
