package com.klg.jclass.table;

import com.klg.jclass.cell.JCCellInfo;

/**
 * Cell info that can be pointed at another cell of a table.
 */
public interface TableCellInfoModel extends JCCellInfo {

    /**
     * Must run before the JCCellInfo getters; TableCellInfo has no style until it does.
     */
    void initialize(JCTable table, Object data, int row, int column);
}
