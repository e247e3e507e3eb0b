package com.klg.jclass.cell;

/**
 * A key code with its modifier mask.
 */
public class JCKeyModifier {

    public int key;
    /**
     * An InputEvent mask; 0 means no modifier held.
     */
    public int modifier;
    /** True when the key may open an editor on the current cell. */
    public boolean canInitializeEdit;

    public JCKeyModifier(int key, int modifier, boolean canInitializeEdit) {
        this.key = key;
        this.modifier = modifier;
        this.canInitializeEdit = canInitializeEdit;
    }

    /**
     * Exact match: a key held with any extra modifier does not match.
     */
    public boolean match(int key, int modifier) {
        return this.key == key && this.modifier == modifier;
    }
}
