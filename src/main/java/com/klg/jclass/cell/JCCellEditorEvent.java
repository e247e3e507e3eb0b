package com.klg.jclass.cell;

import java.awt.AWTEvent;
import java.util.EventObject;

/**
 * Sent by an editor, with the event that made it stop or cancel.
 */
public class JCCellEditorEvent extends EventObject {

    /**
     * For JCStringCellEditor this is the key event: Enter to stop, Escape to cancel.
     */
    protected AWTEvent event;

    public JCCellEditorEvent(Object source, AWTEvent event) {
        super(source);
        this.event = event;
    }

    public AWTEvent getEvent() {
        return event;
    }
}
