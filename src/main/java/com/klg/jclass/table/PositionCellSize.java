package com.klg.jclass.table;

/**
 * A row or column index (or -998 / -997) and the CellSize set for it.
 */
public class PositionCellSize {

    /**
     * -998 is the default for every index, -997 for data indices (0 and up) only.
     */
    public int position;
    public CellSize cell_size;

    public PositionCellSize(int position, CellSize cell_size) {
        this.position = position;
        this.cell_size = cell_size;
    }
}
