package com.klg.jclass.table;

/**
 * The size rule of a row or column. The pixel value -999 means "size from the char value";
 * 33000, 33001 and 33002 are the other rules CellSizeHandler knows; anything else is pixels.
 */
public class CellSize {

    protected int pixel_value;
    /**
     * Used when pixel_value is -999.
     */
    protected int char_value;

    public CellSize(int pixel_value, int char_value) {
        this.pixel_value = pixel_value;
        this.char_value = char_value;
    }

    public int getPixelValue() {
        return pixel_value;
    }

    public int getCharValue() {
        return char_value;
    }

    public int getMinValue() {
        // Any size is allowed, from 0 up to Integer.MAX_VALUE.
        return 0;
    }

    public int getMaxValue() {
        return Integer.MAX_VALUE;
    }

    public boolean isHidden() {
        // Never hidden in this class.
        return false;
    }
}
